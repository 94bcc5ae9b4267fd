package com.talbevia.live.activity.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.im.IMManager;
import com.galmeto.moudule.user.MeFragment;
import com.quararen.dialogfragment.CommonDialogFragment;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.quararen.ut.SpUtil;
import com.quararen.ut.constans.FileConstants;
import com.tencent.TIMManager;
import com.talbevia.live.AppTest;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.dialog.FirstPushDialog;
import com.talbevia.live.dialog.SignDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.ConfigApi;
import backend.HomeApi;
import backend.LiveBackend;
import timber.log.Timber;

/** Main, for a user who has logged in: its tabs, what it fetches on start (a newer release), and the start-live button. */
public class MainTest extends AppTest {
    /**
     * A fresh account for each test, logged in by logIn.
     */
    private LiveBackend.Account me;
    /**
     * Planted in logIn and uprooted in defaults, so it holds only this test's lines.
     */
    private final RouterLog routerLog = new RouterLog();

    @Before
    public void logIn() {
        // whoever used the app before has logged out, as the app logs out
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("main" + System.nanoTime(), "secret12");
        List<LoginModel> login = new ArrayList<>();
        // A failed login fails the setup instead of leaving the list empty. login.get(0) relies on
        // the idle() after it to deliver the result.
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(me.account, "secret12")
                .subscribe(login::add, error -> { throw new AssertionError(error); });
        idle();
        EnvironmentConfig.onLogin(login.get(0));
        Timber.plant(routerLog);
    }

    @After
    public void defaults() {
        Timber.uproot(routerLog);
        // Puts back the backend's defaults, so values a test sets don't carry into the next one.
        backend().main.linkMicLevel = new backend.MainApi.Settings().linkMicLevel;
        backend().config.versionCode = new ConfigApi.Config().versionCode;
        backend().config.versionNotes = "";
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndHandedToTheInstaller() {
        // "2" counts as newer than the build under test here, and "0" in
        // anOlderReleaseIsNotOffered as older.
        backend().config.versionCode = "2";
        backend().config.versionNotes = "修复了一些问题";
        MainActivity main = openMain();

        View dialog = updateDialog(main);
        assertNotNull("main offered no update", dialog);
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.tvUpDataContent)).getText().toString());
        TextView progress = dialog.findViewById(R.id.tvProcess);
        dialog.findViewById(R.id.btnUpdate2).performClick();
        // Runs the download to its end before the progress and file are checked.
        idle();

        assertEquals("更新中(100%)", progress.getText().toString());
        // The file name is the version code followed by "update.apk", so "2update.apk".
        File apk = new File(FileConstants.DOWNLOAD_DIR + "2update.apk");
        assertEquals(ConfigApi.APK_SIZE, apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the download went to no installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI, with read permission granted, because it
        // can't read the app's private file directly.
        assertEquals(FileProvider.getUriForFile(main, main.getPackageName() + ".fileProvider", apk), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anOlderReleaseIsNotOffered() {
        backend().config.versionCode = "0";
        assertNull("main offered an older release", updateDialog(openMain()));
    }

    @Test
    public void mainOpensWithItsTabsAndLoadsTheUsersSettings() {
        backend().main.linkMicLevel = 12;

        MainActivity main = openMain();

        ViewPager pager = main.findViewById(R.id.mainPager);
        // Two pages: home and me.
        assertEquals(2, pager.getAdapter().getCount());
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        assertTrue(shown.stream().anyMatch(f -> f instanceof HomeFragment && f.isAdded()));
        assertTrue(shown.stream().anyMatch(f -> f instanceof MeFragment && f.isAdded()));
        RadioButton home = main.findViewById(R.id.rbHome);
        RadioButton mine = main.findViewById(R.id.rbMe);
        // Main opens on the home tab.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.isChecked());

        mine.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(mine.isChecked());
        home.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());

        // on start main fetched the user's info and the link-mic level the operator set
        assertEquals(me.nickname, UserInfoManager.INSTANCE.getUserInfo().getNickname());
        // The level was set before main opened, so only main's start can have fetched it.
        assertEquals(12, EnvironmentConfig.linkMicLevel);
        // and, a moment after, logs the user in to IM with the session of the app's login
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(IMManager.getInstance().isLoggedIn());
        assertEquals(String.valueOf(me.uid), TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void startLiveWithoutIdentityAuthOpensIdentityAuth() {
        // In this test "3" means not identity-authenticated; "4" in the next test means
        // authenticated.
        me.authStatus = "3";
        MainActivity main = openMain();

        main.findViewById(R.id.ivStartLiving).performClick();
        idle();

        assertNavigatedTo("/userCenter/identityAuth");
    }

    @Test
    public void startLiveOnceAuthenticatedGoesTowardTheLiverRoom() {
        me.authStatus = "4";
        MainActivity main = openMain();
        // Granted before the click, so starting live doesn't stop at a camera or microphone
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);

        main.findViewById(R.id.ivStartLiving).performClick();
        idle();

        Intent opened = assertNavigatedTo("/liveroom/LiverLiveRoomActivity");
        // Null when the build has no screen for the route; then only the router log was checked.
        if (opened != null) {
            assertEquals(String.valueOf(me.uid), opened.getStringExtra("roomId"));
        }
    }

    @Test
    public void theDailySignInShowsOnceAndAddsTheDaysCoins() {
        MainActivity main = openMain();

        SignDialog sign = (SignDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SignDialog).findFirst().orElse(null);
        assertNotNull("main showed no sign-in", sign);
        View dialog = sign.requireView();
        dialog.findViewById(R.id.btnSign).performClick();
        idle();

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_sign_success).getVisibility());
        // One sign-in on the first day gives 10 coins and a count of 1.
        assertEquals(10, me.coin);
        assertEquals(1, me.signInDays);
        // signed in today: main doesn't offer it again
        MainActivity again = openMain();
        assertFalse(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SignDialog));
    }

    @Test
    public void theFirstPushOffersAnAnchorOnAirAndItsButtonEntersTheirRoom() {
        LiveBackend.Account anchor = backend().addAccount("push" + System.nanoTime(), "secret12");
        HomeApi.goLive(backend(), anchor.uid, "首推");
        // a fresh install, which hasn't had its first push yet
        SpUtil.get(SPConstant.AppConfig.INSTANCE.getSpName())
                .putBoolean(SPConstant.AppConfig.INSTANCE.getKEY_NEED_FIRST_PUSH(), true);
        MainActivity main = openMain();
        FirstPushDialog push = (FirstPushDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FirstPushDialog).findFirst()
                .orElseThrow(() -> new AssertionError("main showed no first push"));
        // Drops the starts made while opening main, so the next started activity is the room's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        push.requireView().findViewById(R.id.inputRoom).performClick();
        idle();

        // The backend counts the user among the anchor's viewers once the button is pressed.
        assertTrue(backend().rooms.get(anchor.uid).viewers.contains(me.uid));
        Intent room = assertNavigatedTo("/liveroom/ViewerLiveRoomActivity");
        if (room != null) {
            // Needed so the LiveModel extra unparcels with the app's class.
            room.setExtrasClassLoader(LiveModel.class.getClassLoader());
            assertEquals(String.valueOf(anchor.uid), ((LiveModel) room.getParcelableExtra("liveModel")).getHost().getUid());
        }
    }

    /** Opens main as the splash or the login screen does for a user who has logged in. */
    private static MainActivity openMain() {
        // Clears earlier starts, so the next started activity is the one for main.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The router only records a start under Robolectric, so the activity is built from the
        // recorded intent.
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/main/main");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /** The update dialog main shows, or null. */
    private static View updateDialog(MainActivity main) {
        // Other CommonDialogFragments are skipped; only one whose view has the update button
        // counts.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonDialogFragment && f.getView() != null)
                .map(Fragment::getView).filter(v -> v.findViewById(R.id.btnUpdate2) != null).findFirst().orElse(null);
    }

    /**
     * Main navigated to {@code path}: the screen of that route was started (and is returned), or, where the build
     * holds no screen for the route yet, the router was asked for it (its "no route" report names the path).
     */
    private Intent assertNavigatedTo(String path) {
        Postcard route = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(route);
        } catch (NoRouteFoundException notInTheBuildYet) {
            assertTrue("main did not navigate to " + path + ": " + routerLog.lines,
                    routerLog.lines.stream().anyMatch(l -> l.contains("[" + path + "]")));
            return null;
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("main opened no screen", next);
        assertEquals(route.getDestination().getName(), next.getComponent().getClassName());
        return next;
    }

    /** What the app logs (the router logs through it), kept to read. */
    private static final class RouterLog extends Timber.Tree {
        /**
         * A copy-on-write list, so lines logged while the test reads the list don't disturb the
         * read.
         */
        final List<String> lines = new CopyOnWriteArrayList<>();

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Only the message is kept; priority, tag and throwable are dropped.
            lines.add(message);
        }
    }
}
