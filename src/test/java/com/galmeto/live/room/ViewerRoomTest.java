package com.galmeto.live.room;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment;
import com.tencent.IMCloud;
import com.tencent.TIMCallBack;
import com.tencent.TIMElem;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import backend.HomeApi;
import backend.LiveBackend;

/** The viewer's live room: entered from home, its chat reaching the room's other members, leaving it. */
public class ViewerRoomTest extends AppTest {
    private LiveBackend.Account me;
    private LiveBackend.Account anchor;
    private LiveBackend.Room room;
    private ActivityController<ViewerLiveRoomActivity> opened;

    @Before
    public void logInWithAnAnchorOnAir() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("viewer" + System.nanoTime(), "secret12");
        LoginModel[] login = new LoginModel[1];
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(me.account, "secret12")
                .subscribe(model -> login[0] = model, error -> { throw new AssertionError(error); });
        idle();
        EnvironmentConfig.onLogin(login[0]);
        anchor = backend().addAccount("anchor" + System.nanoTime(), "secret12");
        room = HomeApi.goLive(backend(), anchor.uid, "今晚唱歌");
        room.startTime = System.currentTimeMillis();
        // the anchor's app made the room's chat group when it went on air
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
    public void tappingARoomOnHomeShowsItsAnchorAndPlaysItsStream() {
        ViewerLiveRoomActivity roomScreen = enterFromHome();

        assertTrue(room.viewers.contains(me.uid));
        View screen = roomScreen.getWindow().getDecorView();
        assertNotNull("the room shows no anchor's name", withText(screen, anchor.nickname));
        // the player reported its first frame: the cover gives way to the video
        assertEquals(View.GONE, screen.findViewById(R.id.iv_cover).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bigVideoView).getVisibility());
    }

    @Test
    public void aChatMessageReachesTheRoomsOtherMembers() {
        List<String> received = anchorsInbox();
        ViewerLiveRoomActivity roomScreen = enterFromHome();
        View screen = roomScreen.getWindow().getDecorView();

        screen.findViewById(R.id.tvSendMessage).performClick();
        idle();
        SendMessageFragment send = (SendMessageFragment) allFragments(roomScreen).stream()
                .filter(f -> f instanceof SendMessageFragment).findFirst()
                .orElseThrow(() -> new AssertionError("no message box opened"));
        ((EditText) send.requireView().findViewById(R.id.etInput)).setText("主播晚上好");
        send.requireView().findViewById(R.id.llSend).performClick();
        idle();

        assertTrue("the anchor got " + received, received.stream().anyMatch(t -> t.contains("主播晚上好")));
    }

    @Test
    public void closingTheRoomLeavesItsMembers() {
        ViewerLiveRoomActivity roomScreen = enterFromHome();
        assertTrue(room.viewers.contains(me.uid));

        roomScreen.getWindow().getDecorView().findViewById(R.id.btn_Close).performClick();
        idle();

        assertFalse(room.viewers.contains(me.uid));
        assertTrue(roomScreen.isFinishing());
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
        assertEquals(ViewerLiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        opened = Robolectric.buildActivity(ViewerLiveRoomActivity.class, intent).setup();
        ViewerLiveRoomActivity roomScreen = opened.get();
        // the room pager lays out the room, which joins its chat and starts playing a moment later
        layOut(roomScreen.getWindow().getDecorView());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        layOut(roomScreen.getWindow().getDecorView());
        return roomScreen;
    }

    /** The anchor's own IM client, logged in, keeping the texts of the room's messages it receives. */
    private List<String> anchorsInbox() {
        List<String> texts = new CopyOnWriteArrayList<>();
        TIMManager anchorClient = new TIMManager();
        anchorClient.init(RuntimeEnvironment.getApplication());
        anchorClient.addMessageListener(msgs -> {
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
        user.setIdentifier(String.valueOf(anchor.uid));
        anchorClient.login(EnvironmentConfig.IMSDK_APPID, user, "sig", new TIMCallBack() {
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

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        idle();
    }
}
