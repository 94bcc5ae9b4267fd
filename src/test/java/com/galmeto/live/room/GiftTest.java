package com.galmeto.live.room;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;
import com.galmeto.lib_giftview.fragment.GiftViewFragment;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.giftAnimation.anim.GiftShowView;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment;
import com.tencent.IMCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import backend.GiftApi;
import backend.HomeApi;
import backend.LiveBackend;

/** The gift panel of a viewer's room: sending a gift spends its price, the anchor receives it, the room shows it. */
public class GiftTest extends AppTest {
    private LiveBackend.Account me;
    private LiveBackend.Account anchor;
    private LiveBackend.Room room;
    private ActivityController<ViewerLiveRoomActivity> opened;

    @Before
    public void logInWithAnAnchorOnAir() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("giver" + System.nanoTime(), "secret12");
        LoginModel[] login = new LoginModel[1];
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(me.account, "secret12")
                .subscribe(model -> login[0] = model, error -> { throw new AssertionError(error); });
        idle();
        EnvironmentConfig.onLogin(login[0]);
        anchor = backend().addAccount("anchor" + System.nanoTime(), "secret12");
        room = HomeApi.goLive(backend(), anchor.uid, "今晚唱歌");
        room.startTime = System.currentTimeMillis();
        IMCloud.createGroup(String.valueOf(anchor.uid), "AVChatRoom", room.title, String.valueOf(anchor.uid));
    }

    @After
    public void offAir() {
        room.live = false;
        if (opened != null) {
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void sendingAGiftSpendsItsPriceAndTheRoomShowsIt() {
        me.coin = 100;
        GiftApi.Grab beer = backend().giftShop.grab("2");
        ViewerLiveRoomActivity roomScreen = enterFromHome();
        GiftAminViewFragment panel = openGiftPanel(roomScreen);

        choose(panel, beer);
        panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.btnSendGift).performClick();
        idle();

        assertEquals(100 - beer.price, me.coin);
        assertEquals(beer.price, received(anchor.uid));
        // the room's gift strip shows who sent what (the animation queue hands it to a strip in the background)
        View shown = null;
        for (int i = 0; i < 50 && shown == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = find(roomScreen.getWindow().getDecorView(), v -> v instanceof GiftShowView
                    && withText(v, me.nickname) != null);
        }
        assertNotNull("the room shows no gift from " + me.nickname, shown);
    }

    @Test
    public void aGiftDearerThanTheCoinsLeftIsRefusedBeforeSending() {
        me.coin = 5;
        GiftApi.Grab beer = backend().giftShop.grab("2");
        ViewerLiveRoomActivity roomScreen = enterFromHome();
        GiftAminViewFragment panel = openGiftPanel(roomScreen);

        choose(panel, beer);
        panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.btnSendGift).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog asks to recharge", dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.galmeto.lib_giftview.R.string.dialog_coins_insufficient_recharge),
                ((TextView) dialog.findViewById(com.galmeto.base.R.id.content)).getText().toString());
        assertEquals(5, me.coin);
        assertEquals(0, received(anchor.uid));
    }

    /** Taps the gift button of the room's foot bar: the gift panel opens with the gift list and the coins left. */
    private GiftAminViewFragment openGiftPanel(ViewerLiveRoomActivity roomScreen) {
        View foot = roomScreen.getWindow().getDecorView();
        View giftButton = find(foot, v -> v.getId() == R.id.ivGift && v.isShown());
        assertNotNull("the room has no gift button", giftButton);
        giftButton.performClick();
        idle();
        GiftDialogFragment dialog = (GiftDialogFragment) allFragments(roomScreen).stream()
                .filter(f -> f instanceof GiftDialogFragment).findFirst()
                .orElseThrow(() -> new AssertionError("no gift panel opened"));
        assertTrue(dialog.isResumed());
        GiftAminViewFragment panel = (GiftAminViewFragment) dialog.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftAminViewFragment).findFirst()
                .orElseThrow(() -> new AssertionError("the panel holds no gift view"));
        layOut(dialog.requireDialog().getWindow().getDecorView());
        return panel;
    }

    /** Taps the gift on the first tab's page. */
    private void choose(GiftAminViewFragment panel, GiftApi.Grab grab) {
        GiftViewFragment tab = (GiftViewFragment) panel.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftViewFragment && f.isResumed()).findFirst()
                .orElseThrow(() -> new AssertionError("the panel shows no gifts"));
        layOut(tab.requireView());
        View name = find(tab.requireView(), v -> v instanceof TextView && v.isShown()
                && grab.name.equals(((TextView) v).getText().toString()));
        assertNotNull("the panel lists no " + grab.name, name);
        View item = name;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
    }

    private long received(int uid) {
        return backend().gifts.stream().filter(g -> g.to == uid).mapToLong(g -> g.amount).sum();
    }

    /** Opens main, taps the anchor's room on the hot page and opens the screen home asked for. */
    private ViewerLiveRoomActivity enterFromHome() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/main/main");
        Intent mainIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no main screen", mainIntent);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        idle();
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
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewHolderForLayoutPosition(index + adapter.getHeaderLayoutCount()).itemView.performClick();
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("home opened no room", intent);
        opened = Robolectric.buildActivity(ViewerLiveRoomActivity.class, intent).setup();
        ViewerLiveRoomActivity roomScreen = opened.get();
        layOut(roomScreen.getWindow().getDecorView());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        layOut(roomScreen.getWindow().getDecorView());
        return roomScreen;
    }

    private static List<Fragment> allFragments(ViewerLiveRoomActivity activity) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), all);
        return all;
    }

    private static void collect(List<Fragment> fragments, List<Fragment> into) {
        for (Fragment f : fragments) {
            into.add(f);
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), into);
            }
        }
    }

    private static View find(View view, java.util.function.Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        idle();
    }
}
