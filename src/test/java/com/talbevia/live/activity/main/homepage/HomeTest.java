package com.talbevia.live.activity.main.homepage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvetro.Banner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.SecretDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.talbevia.live.R;
import com.talbevia.live.activity.active.ActiveActivity;
import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage;
import com.talbevia.live.activity.main.homepage.pages.FollowHomePageFragment;
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment;
import com.talbevia.live.activity.main.homepage.pages.MakeFriendsFragment;
import com.talbevia.live.activity.main.homepage.pages.NewestFragment;
import com.talbevia.live.dialog.ActiveDialog;
import com.talbevia.live.dialog.SignDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import backend.ConfigApi;
import backend.HomeApi;
import backend.LiveBackend;
import timber.log.Timber;

/** Home, main's first tab: its pages list the rooms on air, the hot page's banner, entering a room, sign-in. */
public class HomeTest extends AppTest {
    /**
     * Rooms each test puts on air, kept so the cleanup can take them off again.
     */
    private LiveBackend.Account me;
    private final List<LiveBackend.Room> opened = new ArrayList<>();
    private final RouterLog routerLog = new RouterLog();

    /**
     * Logs out first so no earlier test's user is still signed in, then logs in a fresh viewer.
     */
    @Before
    public void logIn() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        // The nano time makes each account name unique, so repeated runs never clash.
        me = backend().addAccount("viewer" + System.nanoTime(), "secret12");
        LoginModel[] login = new LoginModel[1];
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(me.account, "secret12")
                .subscribe(model -> login[0] = model, error -> { throw new AssertionError(error); });
        idle();
        EnvironmentConfig.onLogin(login[0]);
        // Planted only after login, so the log holds only what the test body does.
        Timber.plant(routerLog);
    }

    /**
     * Undoes what the test put on the backend, so the next test's pages list only its own rooms,
     * banners and activities.
     */
    @After
    public void offAir() {
        Timber.uproot(routerLog);
        for (LiveBackend.Room room : opened) {
            room.live = false;
        }
        backend().home.banners.clear();
        backend().home.actives.clear();
        backend().main.activeImg = "";
    }

    @Test
    public void eachHomePageListsTheRoomsOnAirAndTheBannerShowsItsItems() {
        LiveBackend.Account followed = anchorOnAir("月光");
        LiveBackend.Account other = anchorOnAir("星星");
        LiveBackend.Account offAir = anchorOnAir("下播了");
        // The room exists but is off air, so no page may list it.
        backend().rooms.get(offAir.uid).live = false;
        // The viewer follows only this anchor; the follow page splits on that.
        backend().follows.computeIfAbsent(me.uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet())
                .add(followed.uid);
        HomeApi.addBanner(backend(), "新年活动", backend().url() + ConfigApi.BOOT_IMAGE_PATH, backend().url() + "a");
        HomeApi.addBanner(backend(), "充值有礼", backend().url() + ConfigApi.BOOT_IMAGE_PATH, backend().url() + "b");
        HomeFragment home = home(openMain());

        // the hot page shows first: every room on air, and the banner with one page per banner
        HotHomePageFragment hot = page(home, HotHomePageFragment.class);
        List<String> hosts = hosts(hot);
        assertTrue(hosts.containsAll(uids(followed, other)));
        assertFalse(hosts.contains(String.valueOf(offAir.uid)));
        assertTrue(shownNames(hot).contains(other.nickname));
        Banner banner = hot.requireView().findViewById(R.id.bannerView);
        // The banner's second child holds one indicator per banner: two here.
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        assertTrue(((ViewPager) banner.getChildAt(0)).getChildCount() > 0);
        assertNotNull(banner.findViewById(R.id.iv_banner_img));

        tab(home, "新人");
        hosts = hosts(page(home, MakeFriendsFragment.class));
        assertTrue(hosts.containsAll(uids(followed, other)));
        assertFalse(hosts.contains(String.valueOf(offAir.uid)));

        tab(home, "推荐");
        hosts = hosts(page(home, NewestFragment.class));
        assertFalse(hosts.contains(String.valueOf(offAir.uid)));
        // the newest first
        assertTrue(hosts.indexOf(String.valueOf(other.uid)) < hosts.indexOf(String.valueOf(followed.uid)));

        tab(home, "关注");
        FollowHomePageFragment follow = page(home, FollowHomePageFragment.class);
        // This list holds the followed rooms on air; the page's main list holds only rooms not
        // followed.
        RecyclerView playing = follow.requireView().findViewById(R.id.recyFollows);
        assertEquals(View.VISIBLE, playing.getVisibility());
        assertEquals(Collections.singletonList(String.valueOf(followed.uid)),
                hostsOf((BaseQuickAdapter<?, ?>) playing.getAdapter()));
        hosts = hosts(follow);
        assertTrue(hosts.contains(String.valueOf(other.uid)));
        assertFalse(hosts.contains(String.valueOf(followed.uid)));
    }

    @Test
    public void theHotPagesHeaderTakesTheWholeRowAndItsRoomsAreSquaresTwoARow() {
        anchorOnAir("一号");
        anchorOnAir("二号");
        HotHomePageFragment hot = page(home(openMain()), HotHomePageFragment.class);
        RecyclerView list = hot.requireView().findViewById(R.id.recycler_view);

        // Layout position 0 is the header; the rooms start at position 1.
        View header = list.findViewHolderForLayoutPosition(0).itemView;
        View first = list.findViewHolderForLayoutPosition(1).itemView;
        View second = list.findViewHolderForLayoutPosition(2).itemView;
        // More than half the width means the header does not share its row with a room.
        assertTrue(header.getWidth() > list.getWidth() / 2);
        assertTrue(first.getTop() >= header.getBottom());
        assertTrue(first.getWidth() > 0);
        assertEquals(first.getWidth(), first.getHeight());
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
    }

    @Test
    public void followingARecommendedAnchorMovesTheRoomToTheFollowedOnes() {
        LiveBackend.Account star = anchorOnAir("推荐我");
        HomeFragment home = home(openMain());
        tab(home, "关注");
        FollowHomePageFragment follow = page(home, FollowHomePageFragment.class);
        RecyclerView list = follow.requireView().findViewById(R.id.recycler_view);

        // The row's follow button; idle() lets the follow request finish, and laying out again
        // binds the refreshed lists.
        rowOf(list, star).findViewById(R.id.tvFollow).performClick();
        idle();
        layOut(follow.requireView());

        assertTrue(backend().follows.get(me.uid).contains(star.uid));
        assertFalse(hosts(follow).contains(String.valueOf(star.uid)));
        RecyclerView playing = follow.requireView().findViewById(R.id.recyFollows);
        assertTrue(hostsOf((BaseQuickAdapter<?, ?>) playing.getAdapter()).contains(String.valueOf(star.uid)));
    }

    @Test
    public void tappingARoomEntersItThroughTheViewerRoomWithItsData() {
        LiveBackend.Account anchor = anchorOnAir("进来看看");
        HomeFragment home = home(openMain());
        HotHomePageFragment hot = page(home, HotHomePageFragment.class);
        // Drops the screens started so far, so the next started one is the room's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        rowOf(hot.requireView().findViewById(R.id.recycler_view), anchor).performClick();
        idle();

        assertTrue(backend().rooms.get(anchor.uid).viewers.contains(me.uid));
        assertEnteredRoomOf(anchor);
    }

    @Test
    public void aSecretRoomAsksForItsPasswordAndOnlyTheRightOneEnters() {
        LiveBackend.Account anchor = anchorOnAir("密码房");
        backend().rooms.get(anchor.uid).password = "8888";
        HomeFragment home = home(openMain());
        HotHomePageFragment hot = page(home, HotHomePageFragment.class);
        RecyclerView list = hot.requireView().findViewById(R.id.recycler_view);

        rowOf(list, anchor).performClick();
        idle();
        // A wrong password must leave the viewer outside the room.
        enterPassword(hot, "1234");
        assertFalse(backend().rooms.get(anchor.uid).viewers.contains(me.uid));

        // Cleared again so the screen checked below is the one the right password opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rowOf(list, anchor).performClick();
        idle();
        enterPassword(hot, "8888");
        assertTrue(backend().rooms.get(anchor.uid).viewers.contains(me.uid));
        assertEnteredRoomOf(anchor);
    }

    @Test
    public void signingInOnceIsTakenAndASecondTimeTheSameDayIsRefused() {
        // two screens offer the day's sign-in (e.g. main opened again before signing)
        MainActivity first = openMain();
        // Each opened main shows its own sign-in dialog.
        MainActivity second = openMain();
        View firstSign = signDialog(first).requireView();
        View secondSign = signDialog(second).requireView();

        firstSign.findViewById(R.id.btnSign).performClick();
        idle();
        assertEquals(View.VISIBLE, firstSign.findViewById(R.id.rl_sign_success).getVisibility());
        assertEquals(1, me.signInDays);
        // One day signed gives 10 coins.
        assertEquals(10, me.coin);
        // the balance the app keeps for its coin screens has the day's coins too
        assertEquals("10", UserInfoManager.INSTANCE.getUserInfo().getCoin());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        secondSign.findViewById(R.id.btnSign).performClick();
        idle();
        // refused: the dialog stays on the sign-in, nothing more is given
        assertEquals(View.VISIBLE, secondSign.findViewById(R.id.rl_sign).getVisibility());
        assertEquals(View.GONE, secondSign.findViewById(R.id.rl_sign_success).getVisibility());
        assertEquals(1, me.signInDays);
        assertEquals(10, me.coin);
    }

    @Test
    public void theHotPagesActivityEntryListsTheActivities() {
        HomeApi.Active active = new HomeApi.Active();
        active.title = "周末双倍";
        active.img = backend().url() + ConfigApi.BOOT_IMAGE_PATH;
        active.url = backend().url() + "weekend";
        backend().home.actives.add(active);
        HomeFragment home = home(openMain());
        HotHomePageFragment hot = page(home, HotHomePageFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        hot.requireView().findViewById(R.id.clActive).performClick();
        idle();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(ActiveActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent so the screen gets the same extras.
        ActiveActivity activity = Robolectric.buildActivity(ActiveActivity.class, intent).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Laid out so the list has a child row to read.
        layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("周末双倍", ((TextView) list.getChildAt(0).findViewById(R.id.tvActiveTitle)).getText().toString());
    }

    @Test
    public void theActivityPopUpsDetailsOpenTheActivitysPage() {
        // A pop-up image set on the backend makes main show the activity pop-up.
        backend().main.activeImg = backend().url() + ConfigApi.BOOT_IMAGE_PATH;
        backend().main.activeUrl = backend().url() + "weekend";
        MainActivity main = openMain();
        ActiveDialog active = (ActiveDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActiveDialog).findFirst()
                .orElseThrow(() -> new AssertionError("main showed no activity pop-up"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        active.requireView().findViewById(R.id.btnDetail).performClick();
        idle();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page opened", page);
        assertEquals(backend().url() + "weekend",
                ((WebTransportModel) page.getSerializableExtra("web_url_model")).getUrl());
        // Opening the details also closes the pop-up.
        assertFalse(active.isAdded());
    }

    @Test
    public void theShopEntryIsHiddenWhileTheOperatorHasTheShopOff() {
        // the shop's switch ("shopSwitch") is unset on the backend: off
        HotHomePageFragment hot = page(home(openMain()), HotHomePageFragment.class);

        assertEquals(View.GONE, hot.requireView().findViewById(R.id.clIntegralMall).getVisibility());
    }

    /** A new anchor whose room goes on air now. */
    private LiveBackend.Account anchorOnAir(String title) {
        // Unique name per anchor, as for the viewer in logIn.
        LiveBackend.Account anchor = backend().addAccount("anchor" + System.nanoTime(), "secret12");
        LiveBackend.Room room = HomeApi.goLive(backend(), anchor.uid, title);
        room.address = "杭州";
        // Two rooms opened in the same millisecond still differ: the first gets now + 0, the
        // second now + 1.
        room.startTime = System.currentTimeMillis() + opened.size(); // strictly later than the ones before
        opened.add(room);
        return anchor;
    }

    /** Opens main as the splash or the login screen does for a user who has logged in, and lets it lay out. */
    private static MainActivity openMain() {
        // Clears earlier starts so the next started screen is the one this route opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/main/main");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // Laid out so home's pages and their lists exist before tests look for them.
        layOut(main.getWindow().getDecorView());
        return main;
    }

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().orElseThrow(AssertionError::new);
    }

    private static SignDialog signDialog(MainActivity main) {
        return (SignDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SignDialog).findFirst()
                .orElseThrow(() -> new AssertionError("main showed no sign-in"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(HomeFragment home, Class<T> type) {
        // Lays out first so the pager has created its page fragments before the lookup.
        layOut(home.requireActivity().getWindow().getDecorView());
        return (T) home.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst()
                .orElseThrow(() -> new AssertionError("home holds no " + type.getSimpleName()));
    }

    /** Taps home's tab with this title. */
    private static void tab(HomeFragment home, String title) {
        View tab = withText(home.requireView().findViewById(R.id.miHomeTabs), title);
        assertNotNull("no tab " + title, tab);
        tab.performClick();
        idle();
        // Laid out again so the newly selected page has its views.
        layOut(home.requireActivity().getWindow().getDecorView());
    }

    private static View withText(View view, String text) {
        // contentEquals, because getText returns a CharSequence that need not be a String.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The hosts' uids of the rooms a home page lists, in order. */
    private static List<String> hosts(BaseHomeSubPage<?> page) {
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        return hostsOf((BaseQuickAdapter<?, ?>) list.getAdapter());
    }

    private static List<String> hostsOf(BaseQuickAdapter<?, ?> adapter) {
        // Reads the adapter's data, not the views, so rows scrolled off screen count too.
        return adapter.getData().stream().map(m -> ((LiveModel) m).getHost().getUid()).collect(Collectors.toList());
    }

    private static List<String> uids(LiveBackend.Account... accounts) {
        List<String> uids = new ArrayList<>();
        for (LiveBackend.Account a : accounts) {
            uids.add(String.valueOf(a.uid));
        }
        return uids;
    }

    /** The anchors' names the page's rows show. */
    private static List<String> shownNames(BaseHomeSubPage<?> page) {
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvAnchorName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The row of the anchor's room in a page's list. */
    private static View rowOf(RecyclerView list, LiveBackend.Account anchor) {
        // Laid out first, because findViewHolderForLayoutPosition finds only bound rows.
        layOut(list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int index = hostsOf(adapter).indexOf(String.valueOf(anchor.uid));
        assertTrue("the list has no room of " + anchor.nickname, index >= 0);
        // Data index and layout position differ by the header rows: with one header, the first
        // room sits at position 1.
        RecyclerView.ViewHolder row = list.findViewHolderForLayoutPosition(index + adapter.getHeaderLayoutCount());
        assertNotNull(row);
        return row.itemView;
    }

    private static void enterPassword(Fragment page, String password) {
        // The password dialog is a child of the page, not of the activity.
        SecretDialog dialog = (SecretDialog) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SecretDialog).findFirst()
                .orElseThrow(() -> new AssertionError("no password asked"));
        ((EditText) dialog.requireView().findViewById(R.id.etSecretPassword)).setText(password);
        dialog.requireView().findViewById(R.id.tvSecretConfirm).performClick();
        idle();
    }

    /**
     * The viewer's room was opened with the anchor's room (its LiveModel), or, while the build holds no viewer room
     * yet, the router was asked for it.
     */
    private void assertEnteredRoomOf(LiveBackend.Account anchor) {
        String path = "/liveroom/ViewerLiveRoomActivity";
        Postcard route = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(route);
        } catch (NoRouteFoundException notInTheBuildYet) {
            // The router logs the path in brackets when it is asked for a route it does not hold.
            assertTrue("home did not navigate to " + path + ": " + routerLog.lines,
                    routerLog.lines.stream().anyMatch(l -> l.contains("[" + path + "]")));
            return;
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("home opened no screen", next);
        assertEquals(route.getDestination().getName(), next.getComponent().getClassName());
        // The class loader must be set before reading the parcelable, or LiveModel cannot be read
        // back.
        next.setExtrasClassLoader(LiveModel.class.getClassLoader());
        LiveModel room = next.getParcelableExtra("liveModel");
        assertEquals(String.valueOf(anchor.uid), room.getHost().getUid());
        assertNotNull(next.getSerializableExtra("entenModel"));
    }

    /**
     * Measures and lays out at a fixed 1080 × 1920. The second pass lays out what the work run by
     * idle() added, such as rows bound after new data.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** What the app logs (the router logs through it), kept to read. */
    private static final class RouterLog extends Timber.Tree {
        final List<String> lines = new CopyOnWriteArrayList<>();

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            lines.add(message);
        }
    }
}
