package com.galmeto.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.TCUserInfoMgr;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.LiveBackend;

/**
 * Logging in from the login screens the app opens at /login/login and /login/loginbyphone: an account ID and
 * password, this device's number (one-key login), WeChat.
 */
public class LoginTest extends AppTest {

    @Test
    public void anAccountWithItsPasswordLogsInAndOpensMain() {
        // A name unique to this run, so it cannot clash with another account the backend holds.
        LiveBackend.Account account = backend().addAccount("login" + System.nanoTime(), "pass1234");
        Activity login = openLogin();

        enter(login, account.account, "pass1234");
        idle();

        assertTrue(UserInfoManager.INSTANCE.hasLogin());
        assertEquals(account.uid, UserInfoManager.INSTANCE.getUserId());
        // The token kept on the device must be the very session the backend issued for this uid.
        assertEquals(backend().sessions.get(account.uid), UserInfoManager.INSTANCE.getUserToken());
        // The login screen finishes itself on success; assertMainOpened then checks what it
        // started.
        assertTrue(login.isFinishing());
        assertMainOpened();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        LiveBackend.Account account = backend().addAccount("login" + System.nanoTime(), "pass1234");
        Activity login = openLogin();

        enter(login, account.account, "wrong-pass");
        idle();

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertStillOnLogin(login);
    }

    @Test
    public void anEmptyAccountAsksForTheAccountAndStaysOnLogin() {
        Activity login = openLogin();

        // Spaces only count as no account.
        enter(login, "  ", "pass1234");
        idle();

        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertStillOnLogin(login);
    }

    @Test
    public void oneKeyLoginWithThisDevicesNumberSignsItUpAndOpensMain() {
        // Permission, line number and operator give the one-key page a number to show and submit.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+8613912341878");
        shadowOf(telephony).setSimOperator("46000");
        Activity login = openLogin();

        login.findViewById(R.id.tv_login_by_phone).performClick();
        Activity byPhone = next("/login/loginbyphone");
        Dialog authPage = ShadowDialog.getLatestDialog();
        assertTrue(authPage.isShowing());
        // The auth page shows the number without its country code and with the middle four digits
        // masked.
        assertNotNull(viewWithText(authPage.getWindow().getDecorView(), "139****1878"));
        viewWithText(authPage.getWindow().getDecorView(), "本机号码一键登录").performClick();
        idle();

        LiveBackend.Account account = null;
        for (LiveBackend.Account a : backend().users.values()) {
            // Sign-up stores the number without country code: +8613912341878 becomes 13912341878.
            if ("13912341878".equals(a.cellphone)) {
                account = a;
            }
        }
        assertNotNull("the number was not signed up", account);
        assertEquals(account.uid, UserInfoManager.INSTANCE.getUserId());
        // A user signed up this way is named after the last four digits of the number.
        assertEquals("用户1878", nicknameInChats(account));
        assertTrue(byPhone.isFinishing());
        assertMainOpened();
    }

    @Test
    public void weChatLoginSignsTheWeChatUserUpAndOpensMain() {
        // Registers a package under WeChat's name so the app finds WeChat installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity login = openLogin();

        tap(login.getWindow().getDecorView(), "微信");
        idle();

        assertTrue(UserInfoManager.INSTANCE.hasLogin());
        LiveBackend.Account account = backend().users.get(UserInfoManager.INSTANCE.getUserId());
        // WeChat accounts carry a "weixin:" prefix; the account itself is the failure message.
        assertTrue(account.account, account.account.startsWith("weixin:"));
        assertEquals("1", account.sex);
        assertEquals(account.nickname, nicknameInChats(account));
        assertTrue(login.isFinishing());
        assertMainOpened();
    }

    /** The name others' chats show for {@code a}: its profile on the IM server, as the chat screens read it. */
    private static String nicknameInChats(LiveBackend.Account a) {
        // The callback can come later; idle() delivers it, and names.get(0) throws if nothing
        // arrived.
        List<String> names = new ArrayList<>();
        TCUserInfoMgr.getUserProfile(String.valueOf(a.uid), new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                names.add(profile.getNickName());
            }
        });
        idle();
        return names.get(0);
    }

    @Test
    public void theLinksShowTheUserAgreementAndThePrivacyPolicyFromTheAppsAssets() throws IOException {
        Activity login = openLogin();

        login.findViewById(R.id.tv_user_agreement).performClick();
        assertShowsAsset(next("/login/UserAgreement"), "lanprotocol_sc.html", "用户协议");
        login.findViewById(R.id.tv_user_private).performClick();
        assertShowsAsset(next("/login/USER_PRIVATE"), "Privacy_sc.html", "隐私政策");
    }

    private static void assertShowsAsset(Activity page, String asset, String title) throws IOException {
        WebView web = page.findViewById(R.id.web_content);
        // Compared as a literal string, so the app's four-slash form must stay exactly as it is.
        assertEquals("file:////android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset); Scanner text = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole file as one token.
            assertTrue(text.useDelimiter("\\A").next().contains("<title>" + title + "</title>"));
        }
    }

    private static void assertMainOpened() {
        // Consumes the next started intent, so each call sees a different one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("main was not opened", next);
        assertEquals("com.talbevia.live.activity.main.MainActivity", next.getComponent().getClassName());
    }

    private static View viewWithText(View view, String text) {
        // contentEquals compares text whatever CharSequence type the view holds, spans included.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static void assertStillOnLogin(Activity login) {
        assertFalse(login.isFinishing());
        // Nothing started and no login stored: the failure left every state as before.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(UserInfoManager.INSTANCE.hasLogin());
    }

    private static void enter(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // The click starts the login with whatever the two fields now hold.
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Opens the login screen through the app's navigation, as splash and logging out do. */
    private static Activity openLogin() {
        useTheBackendsHostConfig();
        // Drops intents left by earlier steps so next() returns the login screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/login/login");
        idle();
        return next("/login/login");
    }

    /** The screen the app has just asked to open, started. */
    @SuppressWarnings("unchecked")
    private static Activity next(String route) {
        // Robolectric only records startActivity; this takes the queued intent and starts that
        // screen for real.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(route + " was not opened", intent);
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, resume and visible; idle() then drains what they posted.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
