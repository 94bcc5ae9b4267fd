// Part of the backend stand-in (LiveBackend): the login endpoints besides live/login and live/autoLogin,
// i.e. one-key login with this device's number (live/sylogin), third-party login (live/openclientlogin)
// and SMS codes (live/sendsms).
package backend;

import com.tencent.IMCloud;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class LoginApi {

    private LoginApi() {
    }

    static void install(LiveBackend b) {
        // third-party accounts ("weixin:<unionid>", "qq:<openid>", ...) bound to our accounts
        Map<String, LiveBackend.Account> openClients = new ConcurrentHashMap<>();

        // One-key login: the Shanyan token stands for the device's number ("sy" + URL-safe Base64 of "appId:number"),
        // which the real backend gets from the operator. The number's account logs in; a new number signs up.
        b.endpoint("live/sylogin", p -> {
            String number = numberOf(p.getOrDefault("accessToken", ""), p.getOrDefault("appId", ""));
            if (number == null) {
                throw new LiveBackend.Failure(201, "一键登录失败，请使用其他方式登录");
            }
            LiveBackend.Account account = null;
            for (LiveBackend.Account a : b.users.values()) {
                if (number.equals(a.cellphone)) {
                    account = a;
                }
            }
            boolean created = account == null;
            if (created) {
                account = b.accounts.containsKey(number) ? b.accounts.get(number) : b.addAccount(number, UUID.randomUUID().toString());
                account.cellphone = number;
                account.nickname = "用户" + number.substring(number.length() - 4);
                IMCloud.importAccount(String.valueOf(account.uid), account.nickname, account.avatar);
            }
            Map<String, Object> m = b.login(account);
            m.put("new", created);
            return m;
        });

        // Third-party login: referer is the platform (weixin, qq, weibo, facebook), token its user id.
        b.endpoint("live/openclientlogin", p -> {
            String referer = p.getOrDefault("referer", "");
            String token = p.getOrDefault("token", "");
            if (referer.isEmpty() || token.isEmpty()) {
                throw new LiveBackend.Failure(201, "登录失败");
            }
            String key = referer + ":" + token;
            LiveBackend.Account account = openClients.get(key);
            boolean created = account == null;
            if (created) {
                account = b.addAccount(key, UUID.randomUUID().toString());
                String nickname = p.get("nickname");
                account.nickname = nickname == null || nickname.isEmpty() ? referer + "_" + account.uid : nickname;
                account.avatar = p.getOrDefault("headimgurl", "");
                String sex = p.getOrDefault("sex", "");
                account.sex = "女".equals(sex) ? "2" : "1";
                IMCloud.importAccount(String.valueOf(account.uid), account.nickname, account.avatar);
                openClients.put(key, account);
            }
            Map<String, Object> m = b.login(account);
            m.put("new", created);
            return m;
        });
    }

    /** The number a one-key token stands for, when it was issued for that appId; else null. */
    private static String numberOf(String accessToken, String appId) {
        if (!accessToken.startsWith("sy")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getUrlDecoder().decode(accessToken.substring(2)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.lastIndexOf(':');
        if (colon < 0 || !decoded.substring(0, colon).equals(appId)) {
            return null;
        }
        String number = decoded.substring(colon + 1);
        return number.matches("\\d{5,}") ? number : null;
    }
}
