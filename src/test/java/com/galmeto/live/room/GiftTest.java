package com.galmeto.live.room;

import static android.os.Looper.getMainLooper;
import static com.galmeto.live.room.ViewerRoomTest.allFragments;
import static com.galmeto.live.room.ViewerRoomTest.enterFromHome;
import static com.galmeto.live.room.ViewerRoomTest.inboxOf;
import static com.galmeto.live.room.ViewerRoomTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.widget.SocketIOUtils;
import com.galmeto.lib_giftview.fragment.BackpackFragment;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;
import com.galmeto.lib_giftview.fragment.GiftViewFragment;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.giftAnimation.GiftLinearLayout;
import com.galmeto.live.room.giftAnimation.anim.GiftShowView;
import com.talbevia.live.AppTest;
import com.tencent.IMCloud;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import backend.GiftApi;
import backend.HomeApi;
import backend.LiveBackend;

/** The gift panel of a viewer's room: a gift spends its price, the anchor receives it, the room's members see it. */
public class GiftTest extends AppTest {
    private LiveBackend.Account me;
    private LiveBackend.Account anchor;
    private LiveBackend.Room room;
    private ActivityController<ViewerLiveRoomActivity> opened;
    private GiftApi.Grab beer;

    @Before
    public void logInWithAnAnchorOnAir() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("giver" + System.nanoTime(), "secret12");
        logIn(me, "secret12");
        anchor = backend().addAccount("anchor" + System.nanoTime(), "secret12");
        room = HomeApi.goLive(backend(), anchor.uid, "今晚唱歌");
        room.startTime = System.currentTimeMillis();
        IMCloud.createGroup(String.valueOf(anchor.uid), "AVChatRoom", room.title, String.valueOf(anchor.uid));
        beer = backend().giftShop.grab("2");
    }

    @After
    public void offAir() {
        room.live = false;
        backend().main.switches.remove("grabsocket");
        SocketIOUtils.getInstance().closeSocket();
        if (opened != null) {
            // the gift strip takes its gifts on a background coroutine that rests 100 ms after each: the room stays
            // open until that has shown what is still on its way
            ShadowPausedLooper looper = Shadow.extract(getMainLooper());
            for (int i = 0; i < 10 && (i == 0 || !looper.isIdle()); i++) {
                settle();
                looper.poll(300);
            }
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void aGiftSentOverTheSocketSpendsItsPriceAndTheRoomsMembersSeeIt() {
        backend().main.switches.put("grabsocket", true);
        me.coin = 100;
        LiveBackend.Account other = backend().addAccount("other" + System.nanoTime(), "secret12");
        IMCloud.addGroupMember(String.valueOf(anchor.uid), String.valueOf(other.uid));
        List<String> othersRoom = inboxOf(new TIMManager(), other);
        ViewerLiveRoomActivity roomScreen = (opened = enterFromHome(anchor)).get();
        waitFor("the gift channel let the viewer in", () -> SocketIOUtils.getInstance().getAuthed());
        GiftAminViewFragment panel = openGiftPanel(roomScreen);

        choose(panel, beer);
        panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.btnSendGift).performClick();
        TextView coins = panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.tvCoin);
        waitFor("the panel shows the coins left", () -> coins.getText().toString().equals(String.valueOf(100 - beer.price)));

        assertEquals(100 - beer.price, me.coin);
        assertEquals(beer.price, received(anchor.uid));
        waitFor("the room shows the gift from " + me.nickname, () -> find(roomScreen.getWindow().getDecorView(),
                v -> v instanceof GiftShowView && withText(v, me.nickname) != null) != null);
        View shown = find(roomScreen.getWindow().getDecorView(), v -> v instanceof GiftShowView && withText(v, me.nickname) != null);
        ViewGroup digits = (ViewGroup) find(shown, GiftLinearLayout.class::isInstance);
        waitFor("the gift's count, 1, shows one digit", () -> IntStream.range(0, digits.getChildCount())
                .filter(i -> digits.getChildAt(i).getVisibility() == View.VISIBLE).count() == 1);
        waitFor("the other viewer got " + othersRoom, () -> othersRoom.stream().anyMatch(t -> t.contains(beer.name)));
    }

    @Test
    public void aComboSendsTheGiftAgainAndPaysForEach() {
        me.coin = 100; // the gift channel's switch is off: the gifts go over HTTP (q100/buygrab)
        GiftAminViewFragment panel = openGiftPanel((opened = enterFromHome(anchor)).get());
        assertTrue("the gift tabs' underline has no width",
                panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.iv_bottom_line).getWidth() > 0);
        choose(panel, beer);
        panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.btnSendGift).performClick();
        settle();

        // the combo button takes the send button's place while it counts down
        View combo = panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.ivClickSend);
        assertTrue(combo.isShown());
        combo.performClick();
        settle();

        assertEquals(100 - 2 * beer.price, me.coin);
        assertEquals(2 * beer.price, received(anchor.uid));
        assertEquals(String.valueOf(100 - 2 * beer.price), ((TextView) panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.tvCoin)).getText().toString());
    }

    @Test
    public void aPropUsedFromTheBackpackLeavesIt() {
        backend().giftShop.addProp(me.uid, "7", "幸运符", 1);
        GiftAminViewFragment panel = openGiftPanel((opened = enterFromHome(anchor)).get());
        panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.tv_backpack).performClick();
        settle();
        BackpackFragment backpack = (BackpackFragment) panel.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BackpackFragment).findFirst().orElseThrow(AssertionError::new);
        ViewerRoomTest.layOut(backpack.requireView());
        clickItem(withText(backpack.requireView(), "幸运符"));
        backpack.requireView().findViewById(com.galmeto.lib_giftview.R.id.btn_use_prop).performClick();
        settle();

        assertEquals("使用了幸运符", ShadowToast.getTextOfLatestToast());
        assertTrue(backend().giftShop.backpacks.get(me.uid).isEmpty());
    }

    @Test
    public void aGiftDearerThanTheCoinsLeftIsRefusedBeforeSending() {
        me.coin = 5;
        GiftAminViewFragment panel = openGiftPanel((opened = enterFromHome(anchor)).get());

        choose(panel, beer);
        panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.btnSendGift).performClick();
        settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog asks to recharge", dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.galmeto.lib_giftview.R.string.dialog_coins_insufficient_recharge),
                ((TextView) dialog.findViewById(com.galmeto.base.R.id.content)).getText().toString());
        assertEquals(5, me.coin);
        assertEquals(0, received(anchor.uid));
    }

    /** Taps the gift button of the room's foot bar: the gift panel opens with the gift list and the coins left. */
    static GiftAminViewFragment openGiftPanel(ViewerLiveRoomActivity roomScreen) {
        tap(roomScreen.getWindow().getDecorView(), "礼物");
        settle();
        GiftDialogFragment dialog = (GiftDialogFragment) allFragments(roomScreen).stream()
                .filter(f -> f instanceof GiftDialogFragment).findFirst()
                .orElseThrow(() -> new AssertionError("no gift panel opened"));
        GiftAminViewFragment panel = (GiftAminViewFragment) dialog.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftAminViewFragment).findFirst()
                .orElseThrow(() -> new AssertionError("the panel holds no gift view"));
        ViewerRoomTest.layOut(dialog.requireDialog().getWindow().getDecorView());
        return panel;
    }

    /** Taps the gift on the first tab's page. */
    private static void choose(GiftAminViewFragment panel, GiftApi.Grab grab) {
        GiftViewFragment tab = (GiftViewFragment) panel.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftViewFragment && f.isResumed()).findFirst()
                .orElseThrow(() -> new AssertionError("the panel shows no gifts"));
        ViewerRoomTest.layOut(tab.requireView());
        clickItem(withText(tab.requireView(), grab.name));
    }

    /** Taps the list item holding {@code view}. */
    static void clickItem(View view) {
        assertNotNull("the list shows no such item", view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private long received(int uid) {
        return backend().gifts.stream().filter(g -> g.to == uid).mapToLong(g -> g.amount).sum();
    }

    /** Runs the room frame by frame until what the gift channel and the animation queue (on threads of their own) hand it has done {@code what}. */
    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        ShadowPausedLooper looper = Shadow.extract(getMainLooper());
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            looper.poll(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }
}
