package com.galmeto.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.guild.GuildReposity;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.base.service.user.UserReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.LiveBackend;

/**
 * Web pages opened from the app (/web/web): the URL loaded, the title, the JavaScript bridge the pages call;
 * and sharing a guild invitation to WeChat.
 */
public class WebTest extends AppTest {
    private LiveBackend.Account me;

    @Before
    public void logIn() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("web" + System.nanoTime(), "secret123");
        List<LoginModel> session = new ArrayList<>();
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(me.account, "secret123")
                .subscribe(session::add, refused -> { throw new AssertionError(refused); });
        idle();
        EnvironmentConfig.onLogin(session.get(0));
        ReposityManager.getInstance().getRepository(UserReposity.class).getUserInfo(me.uid)
                .subscribe(UserInfoManager.INSTANCE::updateUserInfo, error -> { throw new AssertionError(error); });
        idle();
    }

    @Test
    public void aWebPageOpensWithItsTitleAndAnswersTheBridgesUserCall() throws Exception {
        // a nickname with quotes reaches the page as it is
        me.nickname = "阿\"乐\"";
        ReposityManager.getInstance().getRepository(UserReposity.class).getUserInfo(me.uid)
                .subscribe(UserInfoManager.INSTANCE::updateUserInfo, error -> { throw new AssertionError(error); });
        idle();
        WebTransportModel model = new WebTransportModel();
        model.title = "联系我们";
        model.url = WebUrlConfig.INSTANCE.getWEB_LINK_US();
        Activity web = open(model);

        assertEquals("联系我们", web.getTitle().toString());
        WebView view = web.findViewById(R.id.webView);
        assertEquals(model.url, shadowOf(view).getLastLoadedUrl());
        Object bridge = shadowOf(view).getJavascriptInterface("appInterface");
        assertNotNull("the page's bridge is missing", bridge);

        // the page asks for the user, as its script does on load
        call(bridge, "userInfo");
        idle();
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("uinfo(\"" + me.uid + "\","));
        assertTrue(answer, answer.contains(",\"阿\\\"乐\\\"\","));
        assertTrue(answer, answer.contains("\"" + UserInfoManager.INSTANCE.getUserToken() + "\""));

        // and closes itself
        call(bridge, "closeWebview");
        idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPageTheBackendServesIsHtml() throws Exception {
        java.net.URL url = new java.net.URL(WebUrlConfig.INSTANCE.getVIP_MEMBER());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) url.openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
    }

    @Test
    public void sharingAGuildInvitationToWeChatReportsSuccess() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ReposityManager.getInstance().getRepository(GuildReposity.class)
                .editOrganizeDatum(me.uid, "分享公会" + System.nanoTime() % 1000, backend().url() + "cover.jpg", "")
                .subscribe(ok -> { }, error -> { throw new AssertionError(error); });
        idle();
        WebTransportModel model = new WebTransportModel();
        model.url = WebUrlConfig.INSTANCE.getWEB_MALL();
        BaseActivity host = (BaseActivity) open(model);

        InviteGuildDialog invite = new InviteGuildDialog(host, String.valueOf(me.uid));
        idle();
        invite.show();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.llWeiChat).performClick();
        idle();

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    private static void call(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
    }

    private static Activity open(WebTransportModel model) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PRouter.navigate(RuntimeEnvironment.getApplication(),
                ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        idle();
        return activity;
    }
}
