package com.talbevia.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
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
import com.quararen.switchenv.EnvSwitchDialog;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.ut.constans.Constants;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.ConfigApi;
import backend.LiveBackend;

/**
 * The app's start: from the launcher (splash) to the login screen, or to main for a user who has logged in;
 * in a debug build, the environment (its host configuration) a tester switches to.
 */
public class StartTest extends AppTest {

    /**
     * Clears the launch image one test sets, so a later test's splash doesn't show it.
     */
    @After
    public void noBootImage() {
        backend().config.bootImage = "";
    }

    @Test
    public void loggedOutTheAppGoesFromSplashToLogin() {
        SplashActivity splash = startSplash();

        idle();
        // One second of main-looper time lets the splash's delayed step open the next screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertStarted("/login/login", splash);
        // no SDK complains on the way: UMeng's common SDK finds its asms library
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    @Test
    public void loggedInTheAppGoesFromSplashToMain() {
        // an earlier start fetched the host configuration, which the app keeps
        useTheBackendsHostConfig();
        // the user logs in with an account of their own, as the login screen does, and main fetches their info
        LiveBackend.Account account = backend().addAccount("start" + System.nanoTime(), "secret12");
        // The login result goes to EnvironmentConfig.onLogin, as the login screen does. The idle()
        // after it lets the login finish before the user id is read.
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
        // The countdown starts at 3 before any time has passed.
        assertEquals("跳过 3", ((TextView) countDown).getText().toString());
        // the countdown (3 s, a tick a second) runs out
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertStarted("/main/main", splash);
        assertEquals(account.uid, UserInfoManager.INSTANCE.getUserId());
    }

    @Test
    public void aDebugBuildSwitchesEnvironmentAndStartsAgainInIt() {
        // a debug build's start
        Constants.DEBUG = true;
        // init reads Constants.DEBUG, so the flag is set first.
        EnvironmentConfig.init(RuntimeEnvironment.getApplication());
        try {
            assertEquals("https://config.gamesite.example/app/master", EnvironmentConfig.HOST_CONFIG);
            Activity screen = open(ARouter.getInstance().build("/login/login"));
            EnvSwitchDialog envs = new EnvSwitchDialog(screen);
            envs.show();
            // The button of the environment in use is disabled; here that is the master host.
            assertFalse(envs.findViewById(R.id.release_btn).isEnabled());

            envs.findViewById(R.id.beta_btn).performClick();
            assertEquals("https://config.gamesite.example/app/pre", EnvironmentConfig.HOST_CONFIG);
            // a moment later the app starts again from its launcher
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            // and comes up in the chosen environment
            EnvironmentConfig.init(RuntimeEnvironment.getApplication());
            assertEquals("https://config.gamesite.example/app/pre", EnvironmentConfig.HOST_CONFIG);
            assertFalse(new EnvSwitchDialog(screen).findViewById(R.id.beta_btn).isEnabled());
        } finally {
            // Restores the release setup even when an assertion fails, so later tests run in the
            // default environment.
            Constants.DEBUG = false;
            SwitchEnvHelper.getInstance().init(RuntimeEnvironment.getApplication(), false);
        }
    }

    private static SplashActivity startSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    /** The splash has opened the screen of {@code path} and closed itself. */
    private static void assertStarted(String path, SplashActivity splash) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("splash opened no screen", next);
        // completion resolves the route to its activity class, so the check compares class names
        // rather than paths.
        Postcard route = ARouter.getInstance().build(path);
        LogisticsCenter.completion(route);
        assertEquals(route.getDestination().getName(), next.getComponent().getClassName());
        // The splash closes itself once it has opened the next screen.
        assertTrue(splash.isFinishing());
    }
}
