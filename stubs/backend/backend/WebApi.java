// Part of the backend stand-in (LiveBackend): the web pages WebUrlConfig names (mall, contact, VIP, recharge,
// exchange, share, rules ...), served as plain HTML. Each page asks the app for the user through the JavaScript
// bridge the app's web containers expose (appInterface.userInfo() → uinfo(uid, avatar, nickname, token, appId,
// channel, ...)) and can close itself (appInterface.closeWebview()). The app builds their URLs from the host
// configuration's "qyweb" or "main" plus "/path"; "qyweb" has no trailing '/', so those pages are reached at "/path".
// "main" ends with '/' (the app's Retrofit base), so the pages on it come out as "//path", which the JDK's HTTP
// server refuses (400) before any handler: those (contactus, wxpay, qymember, share/, newsgrulers) don't load.
package backend;

import java.nio.charset.StandardCharsets;

public final class WebApi {

    /** The pages: path (relative) and title. */
    static final String[][] PAGES = {
            {"mall/index", "商城"},
            {"q101/contactus", "联系我们"},
            {"wxpay", "支付"},
            {"gh/newmember", "会员"},
            {"newuser/luckyToast", "幸运弹窗"},
            {"func/changeCoin", "兑换"},
            {"qymember", "会员充值"},
            {"share/", "分享"},
            {"gh/xjt", "嘉将台"},
            {"inviteFriIndex", "邀请好友"},
            {"inviteButlersIndex", "管家招募"},
            {"webview/newsgrulers", "规则"},
    };

    private WebApi() {
    }

    static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head><body>"
                + "<h3>" + title + "</h3><p id=\"user\"></p>"
                + "<button onclick=\"appInterface.closeWebview()\">关闭</button>"
                + "<script>function uinfo(uid,avatar,nickname){document.getElementById('user').textContent=nickname+' ('+uid+')';}"
                + "if(window.appInterface){appInterface.userInfo();}</script></body></html>";
    }

    static void install(LiveBackend b) {
        for (String[] p : PAGES) {
            byte[] html = page(p[1]).getBytes(StandardCharsets.UTF_8);
            b.file(p[0], "text/html; charset=utf-8", html);
        }
    }
}
