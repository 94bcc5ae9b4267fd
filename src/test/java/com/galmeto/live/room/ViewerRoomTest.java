package com.galmeto.live.room;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.FamilyLiveListFragment;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.dialog.DailyTasksDialog;
import com.galmeto.live.room.dialog.ToLinkMacDialog;
import com.galmeto.live.room.sanguo.SanguoFragment;
import com.galmeto.module.web.WebActivity;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment;
import com.tencent.IMCloud;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import backend.HomeApi;
import backend.LiveBackend;

/**
 * The viewer's live room: entered from home, its viewer count, its chat reaching the room's other members, a mute,
 * a link-mic request, a share, a daily task's reward, a bet in the room's game and closing it, swiping to the next
 * room, a room of the anchor's family and leaving it.
 */
public class ViewerRoomTest extends AppTest {
    private LiveBackend.Account me;
    private LiveBackend.Account anchor;
    private LiveBackend.Room room;
    private ActivityController<ViewerLiveRoomActivity> opened;
    /**
     * Counts need the actual start time, because the family test ranks rooms by it and places its
     * second room 60 000 ms before this one.
     */
    private TIMManager anchorClient;

    @Before
    public void logInWithAnAnchorOnAir() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        // The nanoTime suffix keeps account names distinct on the backend that all tests share.
        me = backend().addAccount("viewer" + System.nanoTime(), "secret12");
        logIn(me, "secret12");
        anchor = backend().addAccount("anchor" + System.nanoTime(), "secret12");
        room = HomeApi.goLive(backend(), anchor.uid, "今晚唱歌");
        room.startTime = System.currentTimeMillis();
        // the anchor's app made the room's chat group when it went on air
        IMCloud.createGroup(String.valueOf(anchor.uid), "AVChatRoom", room.title, String.valueOf(anchor.uid));
    }

    @After
    public void offAir() {
        // Taking the room off air keeps it out of the home lists of later tests. The dialogs'
        // clock goes back to real time after the game test fixed it.
        room.live = false;
        backend().roomDialogs.clock = System::currentTimeMillis;
        if (opened != null) {
            // The room is destroyed so it leaves its chat and stops posting work into the next
            // test.
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void tappingARoomOnHomeShowsItsAnchorAndPlaysItsStream() {
        ViewerLiveRoomActivity roomScreen = enterFromHome();

        // Entering the room adds the viewer to its viewers on the backend.
        assertTrue(room.viewers.contains(me.uid));
        View screen = roomScreen.getWindow().getDecorView();
        assertNotNull("the room shows no anchor's name", withText(screen, anchor.nickname));
        // the player reported its first frame: the cover gives way to the video
        assertEquals(View.GONE, screen.findViewById(R.id.iv_cover).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bigVideoView).getVisibility());
    }

    @Test
    public void theRoomsHeadCountsItsViewersAndTheShellsItsAnchorGot() {
        room.viewers.add(backend().addAccount("fan" + System.nanoTime(), "secret12").uid);
        LiveBackend.Gift gift = new LiveBackend.Gift();
        gift.to = anchor.uid;
        gift.amount = 13000;
        backend().gifts.add(gift);
        ViewerLiveRoomActivity roomScreen = enterFromHome();

        // Viewers are the fan plus the viewer who entered, so 2. 13 000 shells are shown in units
        // of 10 000, so 1.3万.
        assertNotNull("the head shows no 2 viewers", withText(roomScreen.getWindow().getDecorView(), "2人观看"));
        assertNotNull("the head shows no 1.3万 shells", withText(roomScreen.getWindow().getDecorView(), "贝壳：1.3万"));
    }

    @Test
    public void aRoomOfTheAnchorsFamilyIsEnteredFromTheFamilyListAndTheRoomsStillFollowTheHotPage() {
        LiveBackend.Account next = backend().addAccount("anchor" + System.nanoTime(), "secret12");
        LiveBackend.Room nextRoom = HomeApi.goLive(backend(), next.uid, "家族的");
        // The newest page sorts by start time, so a room started 60 000 ms before the first one
        // comes after it.
        nextRoom.startTime = room.startTime - 60_000; // the older room: last on the newest page
        IMCloud.createGroup(String.valueOf(next.uid), "AVChatRoom", nextRoom.title, String.valueOf(next.uid));
        LiveBackend.Family family = new LiveBackend.Family();
        family.id = next.uid;
        family.name = "歌友会";
        backend().families.put(family.id, family);
        anchor.family = next.family = family.id;
        try {
            ViewerLiveRoomActivity roomScreen = enterFromHome();
            // two fans come into the family's other room: the hot page now puts it where the pager stands
            nextRoom.viewers.add(backend().addAccount("fan" + System.nanoTime(), "secret12").uid);
            nextRoom.viewers.add(backend().addAccount("fan" + System.nanoTime(), "secret12").uid);
            View list = find(roomScreen, FamilyLiveListFragment.class).requireView();
            list.findViewById(R.id.tvFamilyName).performClick();
            settle();
            RecyclerView rooms = list.findViewById(R.id.recyclerview);
            layOut(rooms);
            // the anchor's own room comes first
            rooms.findViewHolderForLayoutPosition(1).itemView.performClick();
            View screen = roomScreen.getWindow().getDecorView();
            drawFrames(screen);

            assertTrue(nextRoom.viewers.contains(me.uid));
            // Switching rooms makes the viewer leave the first room.
            assertFalse(room.viewers.contains(me.uid));
            assertNotNull("the room shows no anchor's name", withText(screen, next.nickname));
            // the next room up is the hot page's next one
            swipeUp(roomScreen);
            // After a swipe the pager follows the hot page again, so the next room up is the
            // anchor's one.
            assertTrue(room.viewers.contains(me.uid));
            assertNotNull("the room shows no anchor's name", withText(screen, anchor.nickname));
        } finally {
            nextRoom.live = false;
        }
    }

    @Test
    public void aChatMessageReachesTheRoomsOtherMembers() {
        List<String> received = anchorsInbox();
        ViewerLiveRoomActivity roomScreen = enterFromHome();
        View screen = roomScreen.getWindow().getDecorView();

        say(roomScreen, "主播晚上好");

        assertTrue("the anchor got " + received, received.stream().anyMatch(t -> t.contains("主播晚上好")));
    }

    @Test
    public void aViewerTheAnchorMutedHasTheNextMessageRefusedUntilTheMuteIsLifted() {
        List<String> received = anchorsInbox();
        ViewerLiveRoomActivity roomScreen = enterFromHome();
        // the anchor mutes the viewer from their card, whose app then tells the room (sendNoSpeakState)
        new MessageSender().sendMessage(anchorClient.getConversation(TIMConversationType.Group, room.host + ""),
                278, "{\"uid\":\"" + me.uid + "\",\"isNoSpeek\":1,\"name\":\"" + me.nickname + "\"}");
        // The room must handle the mute before the viewer types, or the message would go out.
        settle();

        say(roomScreen, "我还能说话吗");

        assertEquals(roomScreen.getString(R.string.tips_chat_message_nospeek), ShadowToast.getTextOfLatestToast());
        assertFalse(received.stream().anyMatch(t -> t.contains("我还能说话吗")));

        // the anchor lifts the mute: the room is told so, and the viewer speaks again
        new MessageSender().sendMessage(anchorClient.getConversation(TIMConversationType.Group, room.host + ""),
                278, "{\"uid\":\"" + me.uid + "\",\"isNoSpeek\":0,\"name\":\"" + me.nickname + "\"}");
        settle();
        // The notice row must be laid out before withText can find it, since withText matches only
        // shown views.
        layOut(roomScreen.getWindow().getDecorView());
        assertNotNull("the chat doesn't say the mute is lifted",
                withText(roomScreen.getWindow().getDecorView(), "用户\"" + me.nickname + "\"已被解除禁言"));
        say(roomScreen, "我又能说话了");
        assertTrue(received.stream().anyMatch(t -> t.contains("我又能说话了")));
    }

    @Test
    public void aViewerTheOwnerMutedEarlierCannotSpeakOnComingBack() throws Exception {
        // the owner muted the viewer from their card in the room (PersonalInfoViewModel.loadGroupManage)
        new PkRedpackTest.Client(anchor).call("live/groupmanage", "uid", anchor.uid, "adminUid", anchor.uid,
                "command", "nowords", "type", "add", "dellUid", me.uid, "cpi", 1);
        List<String> received = anchorsInbox();
        ViewerLiveRoomActivity roomScreen = enterFromHome();

        say(roomScreen, "我又回来了");

        assertEquals(roomScreen.getString(R.string.tips_chat_message_nospeek), ShadowToast.getTextOfLatestToast());
        assertFalse(received.stream().anyMatch(t -> t.contains("我又回来了")));
    }

    @Test
    public void aLinkMicRequestReachesTheAnchor() {
        List<String> received = anchorsInbox();
        ViewerLiveRoomActivity roomScreen = enterFromHome();

        roomScreen.getWindow().getDecorView().findViewById(R.id.ivLinkMic).performClick();
        settle();
        ToLinkMacDialog ask = find(roomScreen, ToLinkMacDialog.class);
        ask.requireView().findViewById(R.id.ivToLinkMac).performClick();
        settle();

        assertEquals(roomScreen.getString(R.string.linking_mac_tip),
                ((TextView) ask.requireView().findViewById(R.id.tvLinkStatus)).getText().toString());
        // A link-mic request is a message with userAction 10001 that carries the viewer's uid.
        assertTrue("the anchor got " + received, received.stream()
                .anyMatch(t -> t.contains("\"userAction\":10001") && t.contains("\"userId\":\"" + me.uid + "\"")));
    }

    @Test
    public void sharingTheRoomToWeChatIsCounted() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The share dialog offers WeChat only when a package of that name is installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ViewerLiveRoomActivity roomScreen = enterFromHome();

        tap(roomScreen.getWindow().getDecorView(), "分享");
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        settle();

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Shares are counted per uid, and this one share counts once.
        assertEquals(1, backend().room.shares.get(me.uid).get());
    }

    @Test
    public void takingTheRewardOfADailyTaskPaysItsCoins() {
        ViewerLiveRoomActivity roomScreen = enterFromHome();
        // Coins are read after entering. Entering completes the task, but it pays only when the
        // reward is taken.
        long coins = me.coin;

        roomScreen.getWindow().getDecorView().findViewById(R.id.ivTask).performClick();
        settle();
        RecyclerView tasks = find(roomScreen, DailyTasksDialog.class).requireView().findViewById(R.id.recyTasks);
        layOut(tasks);
        // entering the room did the task "进入直播间": its reward waits
        Button watched = null;
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            if ("进入直播间".contentEquals(((TextView) row.findViewById(R.id.tvTittle)).getText())) {
                watched = row.findViewById(R.id.btnStatus);
            }
        }
        assertEquals("领取", watched.getText().toString());
        watched.performClick();
        settle();

        // The reward of "进入直播间" is 5 coins.
        assertEquals(coins + 5, me.coin);
        assertEquals("已领取", watched.getText().toString());
    }

    @Test
    public void aViewerOfTheGamesLevelBetsInSanguoAndIsOfferedARechargeBeyondTheirCoins() {
        // The level is raised before logging in again, so the session carries the level that shows
        // the game.
        me.level = backend().main.gameLevel;
        logIn(me, "secret12");
        // Coins are set after the login so they hold at 1000 when the game opens.
        me.coin = 1000;
        // This floors the clock to the start of the current minute, then runs 10 s into that
        // round. For example, 125 000 ms floors to 120 000 and the fake clock reads 130 000.
        long round = System.currentTimeMillis() / 60000 * 60000;
        backend().roomDialogs.clock = () -> round + 10_000; // the round takes bets
        ViewerLiveRoomActivity roomScreen = enterFromHome();
        View screen = roomScreen.getWindow().getDecorView();
        View foot = screen.findViewById(R.id.fvFootTab);

        assertTrue(foot.findViewById(R.id.ivGame).isShown());
        foot.findViewById(R.id.ivGame).performClick();
        settle();
        layOut(screen);
        // One draw at 1080×1920 puts the views in place so their window positions are real.
        screen.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        View game = find(roomScreen, SanguoFragment.class).requireView();
        // the game's panel fills the bottom of the room, where the room cleared 235dp for it
        Rect panel = onScreen(game.findViewById(R.id.rl_root));
        // The panel reaches the bottom edge of the 1920 px screen that layOut uses.
        assertEquals(1920, panel.bottom);
        // 235dp becomes pixels by density. At density 2.0 that is 470 px.
        assertEquals(Math.round(235 * roomScreen.getResources().getDisplayMetrics().density), panel.height());
        for (int chip : new int[] {R.id.iv_100_coin, R.id.iv_1000_coin, R.id.iv_1w_coin, R.id.iv_10w_coin}) {
            assertFingerSizedIn(panel, game.findViewById(chip));
        }
        tap(screen, panel, game.findViewById(R.id.ll_wei_money));

        // A tap on the wei side bets the selected 100-coin chip, so 1000 drops to 900.
        assertEquals(900, me.coin);
        assertEquals("100", shownText(panel, game.findViewById(R.id.wei_your_money)));
        assertEquals("900", shownText(panel, game.findViewById(R.id.tv_my_money)));
        assertTrue(shownText(panel, game.findViewById(R.id.wei_all_money)).matches("\\d+"));
        assertTrue(shownText(panel, game.findViewById(R.id.tv_count_time)).matches("\\d+"));
        // a bet of 1000 is beyond the 900 coins left: the game offers a recharge
        tap(screen, panel, game.findViewById(R.id.iv_1000_coin));
        tap(screen, panel, game.findViewById(R.id.ll_shu_money));
        // A bet beyond the coins left takes nothing.
        assertEquals(900, me.coin);
        assertEquals(roomScreen.getString(R.string.dialog_coins_sanguo_recharge),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // 去充值 opens the recharge page, which the app counts on the server as Sanguo's
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertNoUnhandledError(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick());
        assertEquals(WebActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        tap(screen, panel, game.findViewById(R.id.iv_close_game));
        assertTrue(allFragments(roomScreen).stream().noneMatch(SanguoFragment.class::isInstance));
        assertEquals(View.VISIBLE, foot.getVisibility());
    }

    /** Where {@code view} is drawn on the screen. */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** {@code view} is shown, of a finger's size, inside {@code panel}. */
    private static void assertFingerSizedIn(Rect panel, View view) {
        Rect bounds = onScreen(view);
        float density = view.getResources().getDisplayMetrics().density;
        assertTrue(bounds + " is too small for a finger", view.isShown()
                && bounds.width() >= 32 * density && bounds.height() >= 32 * density);
        assertTrue(bounds + " is outside the panel " + panel, panel.contains(bounds));
    }

    /** A finger's tap on {@code view}, which is shown, of a finger's size, inside {@code panel}. */
    private static void tap(View screen, Rect panel, View view) {
        assertFingerSizedIn(panel, view);
        Rect bounds = onScreen(view);
        long t = SystemClock.uptimeMillis();
        // Down and up fall at the same point 50 ms apart, so the view sees a tap and not a long
        // press. The events go in at the window root, so a view drawn on top of the target would
        // take them.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        settle();
        layOut(screen);
    }

    /** The text of {@code view}, which shows inside {@code panel}. */
    private static String shownText(Rect panel, View view) {
        Rect bounds = onScreen(view);
        // A zero-sized view has empty bounds and counts as not shown even inside the panel.
        assertTrue(bounds + " does not show in " + panel, view.isShown() && !bounds.isEmpty() && panel.contains(bounds));
        return ((TextView) view).getText().toString();
    }

    @Test
    public void swipingUpMovesToTheNextRoom() {
        LiveBackend.Account next = backend().addAccount("anchor" + System.nanoTime(), "secret12");
        LiveBackend.Room nextRoom = HomeApi.goLive(backend(), next.uid, "下一个");
        IMCloud.createGroup(String.valueOf(next.uid), "AVChatRoom", nextRoom.title, String.valueOf(next.uid));
        // An extra viewer makes the anchor's room the busier one. It is listed first, and the new
        // room sits below it in the pager.
        room.viewers.add(next.uid); // the busier room comes first on the hot page
        try {
            ViewerLiveRoomActivity roomScreen = enterFromHome();
            swipeUp(roomScreen);

            assertFalse(room.viewers.contains(me.uid));
            assertTrue(nextRoom.viewers.contains(me.uid));
            assertNotNull("the room shows no anchor's name", withText(roomScreen.getWindow().getDecorView(), next.nickname));
        } finally {
            nextRoom.live = false;
        }
    }

    @Test
    public void whenTheAnchorEndsTheLiveTheRoomShowsItsEnd() {
        anchorsInbox();
        ViewerLiveRoomActivity roomScreen = enterFromHome();

        // the anchor's app ends the live by dissolving the room's chat group
        TIMGroupManager.getInstanceById(String.valueOf(anchor.uid)).deleteGroup(String.valueOf(anchor.uid), null);
        settle();

        View end = roomScreen.getWindow().getDecorView().findViewById(R.id.viewerEndView);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals(anchor.nickname, ((TextView) end.findViewById(R.id.tvAnchorName)).getText().toString());
    }

    @Test
    public void closingTheRoomLeavesItsMembers() {
        ViewerLiveRoomActivity roomScreen = enterFromHome();
        assertTrue(room.viewers.contains(me.uid));

        roomScreen.getWindow().getDecorView().findViewById(R.id.btn_Close).performClick();
        settle();

        assertFalse(room.viewers.contains(me.uid));
        assertTrue(roomScreen.isFinishing());
    }

    /** A finger's swipe up the room pager, then the room laid out. */
    private static void swipeUp(ViewerLiveRoomActivity roomScreen) {
        View screen = roomScreen.getWindow().getDecorView();
        View pager = screen.findViewById(R.id.roomViewPager);
        long down = SystemClock.uptimeMillis();
        // This sends 11 events 10 ms apart, from y 1500 to y 300 at x 540. That is 1200 px up in
        // 100 ms, fast enough to move the pager a whole room.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, action, 540, 1500 - step * 120, 0));
        }
        drawFrames(screen);
    }

    /** The screen's frames for the next 0.7 s, drawn as a device draws them (the room pager scrolls as it draws). */
    private static void drawFrames(View screen) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // 40 frames of 17 ms each cover 680 ms, about 0.7 s. The pager scrolls only while frames
        // are drawn.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(17));
            screen.draw(canvas);
        }
        layOut(screen);
    }

    private ViewerLiveRoomActivity enterFromHome() {
        return (opened = enterFromHome(anchor)).get();
    }

    /** Opens main, taps the anchor's room on the hot page and opens the screen home asked for (GiftTest's too). */
    static ActivityController<ViewerLiveRoomActivity> enterFromHome(LiveBackend.Account anchor) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/main/main");
        Intent mainIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no main screen", mainIntent);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // home signs in to the IM a second after it opens: the room's chat group needs it
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        layOut(main.getWindow().getDecorView());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().orElseThrow(AssertionError::new);
        HotHomePageFragment hot = (HotHomePageFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HotHomePageFragment).findFirst().orElseThrow(AssertionError::new);
        RecyclerView list = hot.requireView().findViewById(com.talbevia.live.R.id.recycler_view);
        layOut(list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        List<String> hosts = adapter.getData().stream().map(m -> ((LiveModel) m).getHost().getUid())
                .collect(Collectors.toList());
        int index = hosts.indexOf(String.valueOf(anchor.uid));
        assertTrue("home lists no room of the anchor", index >= 0);
        // This is cleared again so the next started activity is the room, not whatever main
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Adapter positions count the header rows, so the data index is shifted by them.
        list.findViewHolderForLayoutPosition(index + adapter.getHeaderLayoutCount()).itemView.performClick();
        idle();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("home opened no room", intent);
        assertEquals(ViewerLiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        // the room's head view swaps its rank badges for as long as it shows and its names scroll: frames run
        // only as far as the test moves the clock, else idle() would draw them forever
        ShadowChoreographer.setPaused(true);
        ActivityController<ViewerLiveRoomActivity> opened = Robolectric.buildActivity(ViewerLiveRoomActivity.class, intent).setup();
        ViewerLiveRoomActivity roomScreen = opened.get();
        // the room pager lays out the room, which joins its chat and starts playing a moment later
        layOut(roomScreen.getWindow().getDecorView());
        return opened;
    }

    private List<String> anchorsInbox() {
        anchorClient = new TIMManager();
        return inboxOf(anchorClient, anchor);
    }

    /** A member's own IM client, logged in, keeping the texts of the room's messages it receives. */
    static List<String> inboxOf(TIMManager client, LiveBackend.Account member) {
        // The listener may add texts while the test streams the list, which a copy-on-write list
        // allows.
        List<String> texts = new CopyOnWriteArrayList<>();
        client.init(RuntimeEnvironment.getApplication());
        client.addMessageListener(msgs -> {
            for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem elem = msg.getElement(i);
                    if (elem instanceof TIMTextElem) {
                        texts.add(((TIMTextElem) elem).getText());
                    } else if (elem instanceof com.tencent.TIMCustomElem) {
                        texts.add(new String(((com.tencent.TIMCustomElem) elem).getData(),
                                java.nio.charset.StandardCharsets.UTF_8));
                    }
                }
            }
            return false;
        });
        TIMUser user = new TIMUser();
        user.setIdentifier(String.valueOf(member.uid));
        client.login(EnvironmentConfig.IMSDK_APPID, user, "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        return texts;
    }

    /** Opens the room's message box, types {@code text} and sends it. */
    private static void say(ViewerLiveRoomActivity roomScreen, String text) {
        roomScreen.getWindow().getDecorView().findViewById(R.id.tvSendMessage).performClick();
        settle();
        SendMessageFragment send = find(roomScreen, SendMessageFragment.class);
        ((EditText) send.requireView().findViewById(R.id.etInput)).setText(text);
        send.requireView().findViewById(R.id.llSend).performClick();
        settle();
    }

    private static <T extends Fragment> T find(ViewerLiveRoomActivity roomScreen, Class<T> type) {
        return type.cast(allFragments(roomScreen).stream().filter(type::isInstance).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " opened")));
    }

    static List<Fragment> allFragments(ViewerLiveRoomActivity activity) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), all);
        return all;
    }

    private static void collect(List<Fragment> fragments, List<Fragment> into) {
        for (Fragment f : fragments) {
            into.add(f);
            // Only an added fragment has a usable child manager. Walking one that is not added
            // would throw.
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), into);
            }
        }
    }

    static View withText(View view, String text) {
        // Only shown views match, so hidden views with old text do not count.
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown());
    }

    static void layOut(View view) {
        // Every screen is laid out 1920 px tall, which the game's panel and drawFrames assume.
        layOut(view, 1920);
        settle();
    }
}
