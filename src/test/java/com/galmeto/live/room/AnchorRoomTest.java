package com.galmeto.live.room;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.faceunity.AgoraBeautySPTools;
import com.google.gson.Gson;
import com.faceunity.wrapper.faceunity;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.im.ElemOption;
import com.galmeto.im.MessageBuilder;
import com.galmeto.live.R;
import com.galmeto.live.room.LiverActivity.LiverLiveRoomActivity;
import com.galmeto.live.room.dialog.AnchorLivingEndDialog;
import com.galmeto.live.room.dialog.RecevLinkDialog;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.talbevia.live.AppTest;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.LiveBackend;

/** The anchor's side of a live room: going live from main, link-mic requests, beauty, and ending the live. */
public class AnchorRoomTest extends AppTest {
    private LiveBackend.Account me;

    @Before
    public void logInAsAnAuthenticatedUser() {
        // Logs out first so no login from an earlier test carries into this one.
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("anchor" + System.nanoTime(), "secret12");
        // Set before logIn so the profile the app loads already carries this status.
        me.authStatus = "4";
        logIn(me, "secret12");
        // Camera, microphone and location are granted up front so going live does not stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void anAuthenticatedUserGoesLiveFromMainAndOthersSeeTheRoomOnHome() {
        LiverLiveRoomActivity room = goLive("Evening songs");

        LiveBackend.Room onAir = backend().rooms.get(me.uid);
        assertTrue(onAir.live);
        assertEquals("Evening songs", onAir.title);
        assertTrue(room.liveStarted);
        assertEquals(View.VISIBLE, room.findViewById(R.id.btn_Close).getVisibility());
        // another user's home (newest page) lists it
        LiveBackend.Account other = backend().addAccount("fan" + System.nanoTime(), "secret12");
        logIn(other, "secret12");
        List<LiveModel> newest = new ArrayList<>();
        // Read as the other user, so the room is seen from someone who is not the anchor.
        ReposityManager.getInstance().getRepository(LiveReposity.class).liveList(String.valueOf(other.uid), "zx", 28)
                .subscribe(newest::addAll, error -> { throw new AssertionError(error); });
        idle();
        assertTrue(newest.stream().anyMatch(m -> "Evening songs".equals(m.getTitle())));
    }

    @Test
    public void theAnchorsHeadCountsItsViewersButNotTheAnchor() throws Exception {
        LiverLiveRoomActivity room = goLive("Count us");

        // Two viewers join, so the count must read 2 with the anchor not among them.
        for (int i = 0; i < 2; i++) {
            // a viewer's app enters the room, joins its chat and says so there (ViewerLiveRoomFragment's enterRoom2)
            LiveBackend.Account viewer = backend().addAccount("viewer" + System.nanoTime(), "secret12");
            PkRedpackTest.Client app = new PkRedpackTest.Client(viewer);
            app.call("live/enterroom", "uid", viewer.uid, "auid", me.uid, "rid", me.uid, "secret", "");
            TIMGroupManager.getInstanceById(String.valueOf(viewer.uid)).applyJoinGroup(String.valueOf(me.uid), "", null);
            UserInfo info = new Gson().fromJson(app.call("q102/settingcenter", "uid", viewer.uid)
                    .getJSONObject("data").toString(), UserInfo.class);
            new MessageSender().sendMessage(app.im.getConversation(TIMConversationType.Group, String.valueOf(me.uid)),
                    261, info, "进入了直播间", null);
            // settle, not idle: the room's frames run only as the clock moves.
            settle();
        }

        TextView count = room.getWindow().getDecorView().findViewById(R.id.tvWatchNum);
        assertTrue(count.isShown());
        assertEquals("2观众", count.getText().toString());
    }

    @Test
    public void withoutATitleTheAnchorStaysOnTheForm() {
        // A title of spaces counts as none: no room reaches the backend and the form stays shown.
        LiverLiveRoomActivity room = goLive("  ");

        assertNull(backend().rooms.get(me.uid));
        assertFalse(room.liveStarted);
        assertTrue(room.findViewById(R.id.etLiveTitle).isShown());
    }

    @Test
    public void aViewersLinkMicRequestReachesTheAnchor() {
        LiverLiveRoomActivity room = goLive("Sing with me");
        LiveBackend.Account viewer = backend().addAccount("viewer" + System.nanoTime(), "secret12");

        // The viewer's inbox is not checked here; only the anchor's side is.
        askToLinkMic(viewersIm(viewer, new ArrayList<>()), viewer);

        RecevLinkDialog request = linkRequest(room);
        assertNotNull("the anchor was not asked", request);
        assertEquals(viewer.nickname, ((TextView) request.requireView().findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aViewerRefusedForGoodIsRefusedWithoutAskingAgain() {
        LiverLiveRoomActivity room = goLive("No guests");
        LiveBackend.Account viewer = backend().addAccount("viewer" + System.nanoTime(), "secret12");
        List<String> inbox = new CopyOnWriteArrayList<>();
        TIMManager im = viewersIm(viewer, inbox);

        askToLinkMic(im, viewer);
        View request = linkRequest(room).requireView();
        ((CompoundButton) request.findViewById(R.id.ivCheck)).setChecked(true);
        request.findViewById(R.id.btnRefuse).performClick();
        settle();
        // Same viewer asks again; the anchor must not be shown a second request.
        askToLinkMic(im, viewer);

        assertNull("the anchor was asked again", linkRequest(room));
        // both requests were answered with a refusal (TCLinkMicMgr's response, type 2)
        assertEquals(inbox.toString(), 2, inbox.stream().filter(t -> t.contains("10002")).count());
    }

    @Test
    public void theBeautyPanelSavesItsLevelsWhileTheRefusedLicenceLeavesTheStreamUnfiltered() {
        LiverLiveRoomActivity room = goLive("Pretty");
        View screen = room.getWindow().getDecorView();

        screen.findViewById(R.id.ivBeauty).performClick();
        screen.findViewById(R.id.ivBeautyFilter).performClick();
        settle();
        View panel = room.findViewById(R.id.tx_beauty);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A real layout gives the seek bar a width to map the touch onto.
        layOut(screen, 1920);
        SeekBar white = panel.findViewById(R.id.sb_white);
        // The level must differ beforehand, so a saved 80 can only come from the touch.
        assertNotEquals(80, white.getProgress());
        // 80% along the track between the paddings, where the saved white level is expected to
        // read 80.
        float x = white.getPaddingLeft() + (white.getWidth() - white.getPaddingLeft() - white.getPaddingRight()) * 0.8f;
        long t = SystemClock.uptimeMillis();
        white.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, white.getHeight() / 2f, 0));
        white.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, white.getHeight() / 2f, 0));
        settle();

        String style = AgoraBeautySPTools.getCurrentStyle(room);
        assertEquals(80, AgoraBeautySPTools.getStyleParams(room, style).getWhite());
        // the app set FaceUnity up with its authpack at start: refused, so no beauty item was made
        int errors = faceunity.fuGetSystemError();
        assertTrue((errors & faceunity.FU_ERROR_INVALID_AUTHPACK) != 0);
        assertTrue((errors & faceunity.FU_ERROR_NOT_SETUP) != 0);
        // and a camera frame goes out as it came
        assertEquals(7, com.faceunity.TXCloudRender.getInstance().renderToTexture(7, 720, 1280, 0));
    }

    @Test
    public void endingTheLiveTakesTheRoomOffTheAirAndShowsTheBackendsFigures() {
        LiverLiveRoomActivity room = goLive("Short one");
        // A gift to the anchor during this live; the end screen's earnings must read its 520.
        LiveBackend.Gift gift = new LiveBackend.Gift();
        gift.to = me.uid;
        gift.amount = 520;
        gift.time = System.currentTimeMillis();
        backend().gifts.add(gift);

        room.findViewById(R.id.btn_Close).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation to end the live", confirm);
        // Only the confirmation ends the live; closing alone just asks.
        confirm.findViewById(R.id.tvSure).performClick();
        settle();

        assertFalse(backend().rooms.get(me.uid).live);
        AnchorLivingEndDialog end = null;
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnchorLivingEndDialog) {
                end = (AnchorLivingEndDialog) f;
            }
        }
        assertNotNull("the end screen did not show", end);
        View shown = end.requireView();
        // No viewer joined and nothing was shared, so both figures read 0.
        assertEquals("0", ((TextView) shown.findViewById(R.id.tvWatchNum)).getText().toString());
        assertEquals("520", ((TextView) shown.findViewById(R.id.tvEarnings)).getText().toString());
        assertEquals("0", ((TextView) shown.findViewById(R.id.tvShareNum)).getText().toString());
    }

    /**
     * Main's start-live button, then the prepare form filled with {@code title} and started (PkRedpackTest too).
     * The room's frames then run only as the clock moves: step it with {@link #settle()}, not idle().
     */
    static LiverLiveRoomActivity goLive(String title) {
        View main = open(ARouter.getInstance().build("/main/main")).getWindow().getDecorView();
        // main logs in to IM a moment after it opens; the anchor's room is an IM group
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drops the intents main started while opening, so next() returns the room.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        main.findViewById(com.talbevia.live.R.id.ivStartLiving).performClick();
        idle();
        // the room's head view animates for as long as it shows: frames run only as far as the clock moves
        // (settle), else idle() would draw them forever
        ShadowChoreographer.setPaused(true);
        LiverLiveRoomActivity room = (LiverLiveRoomActivity) next();

        ((EditText) room.findViewById(R.id.etLiveTitle)).setText(title);
        room.findViewById(R.id.btnStartLive).performClick();
        settle();
        return room;
    }

    /** The viewer's own IM client, logged in, keeping the texts it receives in {@code inbox}. */
    private static TIMManager viewersIm(LiveBackend.Account viewer, List<String> inbox) {
        TIMManager im = new TIMManager();
        im.init(RuntimeEnvironment.getApplication());
        im.addMessageListener(msgs -> {
            // Every received message is taken to start with a text element.
            msgs.forEach(m -> inbox.add(((TIMTextElem) m.getElement(0)).getText()));
            // Returning false lets other listeners see the messages too.
            return false;
        });
        TIMUser user = new TIMUser();
        user.setIdentifier(String.valueOf(viewer.uid));
        // A failed login fails the test at once.
        im.login(EnvironmentConfig.IMSDK_APPID, user, "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
            }
        });
        return im;
    }

    /** The viewer's app asks the anchor, over IM, to link mic (TCLinkMicMgr's request). */
    private void askToLinkMic(TIMManager im, LiveBackend.Account viewer) {
        // A one-to-one message to the anchor's uid, not a message in the room's group.
        new MessageBuilder(im.getConversation(TIMConversationType.C2C, String.valueOf(me.uid)))
                .addOption(new ElemOption().addParam("userAction", 10001).addParam("userId", String.valueOf(viewer.uid))
                        .addParam("nickName", viewer.nickname).addParam("headPic", "").addParam("param", ""))
                .send(null);
        settle();
    }

    private static RecevLinkDialog linkRequest(LiverLiveRoomActivity room) {
        // null when no request is showing, which the refusal test relies on.
        return (RecevLinkDialog) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecevLinkDialog).findFirst().orElse(null);
    }
}
