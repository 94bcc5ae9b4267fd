package com.talbevia.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.base.service.user.UserReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.ConfigApi;
import backend.LiveBackend;

/** The app's start: from the launcher (splash) to the login screen, or to main for a user who has logged in. */
public class StartTest extends AppTest {

    @After
    public void noBootImage() {
        backend().config.bootImage = "";
    }

    @Test
    public void loggedOutTheAppGoesFromSplashToLogin() {
        SplashActivity splash = startSplash();

        idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertStarted("/login/login", splash);
    }

    @Test
    public void loggedInTheAppGoesFromSplashToMain() {
        // an earlier start fetched the host configuration, which the app keeps
        useTheBackendsHostConfig();
        // the user logs in with an account of their own, as the login screen does, and main fetches their info
        LiveBackend.Account account = backend().addAccount("start" + System.nanoTime(), "secret12");
        ReposityManager.getInstance().getRepository(LoginReposity.class)
                .login(account.account, "secret12").subscribe(EnvironmentConfig::onLogin);
        idle();
        ReposityManager.getInstance().getRepository(UserReposity.class)
                .getUserInfo(UserInfoManager.INSTANCE.getUserId()).subscribe(UserInfoManager.INSTANCE::updateUserInfo);
        idle();
        // the operator shows a launch image
        backend().config.bootImage = ConfigApi.BOOT_IMAGE_PATH;

        SplashActivity splash = startSplash();
        idle();

        View countDown = splash.findViewById(R.id.cdvTime);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivCover).getVisibility());
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("跳过 3", ((TextView) countDown).getText().toString());
        // the countdown (3 s, a tick a second) runs out
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertStarted("/main/main", splash);
        assertEquals(account.uid, UserInfoManager.INSTANCE.getUserId());
    }

    private static SplashActivity startSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    /** The splash has opened the screen of {@code path} and closed itself. */
    private static void assertStarted(String path, SplashActivity splash) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("splash opened no screen", next);
        Postcard route = ARouter.getInstance().build(path);
        LogisticsCenter.completion(route);
        assertEquals(route.getDestination().getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
