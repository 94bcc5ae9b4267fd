package com.galmeto.live.room;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;
import com.galmeto.live.R;
import com.galmeto.live.room.LiverActivity.LiverLiveRoomActivity;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.pk.PKControlFragment;
import com.galmeto.live.room.pk.PKSelectDialogFragment;
import com.galmeto.live.room.pk.PkSearchFragment;
import com.galmeto.live.room.pk.ReceivePKDialogFragment;
import com.galmeto.live.room.pk.StartPKDialogFragment;
import com.talbevia.live.AppTest;

import com.tencent.IMCloud;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import backend.LiveBackend;
import backend.PkRedpackApi;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** PK between two live anchors, and a room's red packet. */
public class PkRedpackTest extends AppTest {
    /**
     * Each test makes fresh accounts; the nanoTime suffix keeps their names unique in the backend
     * the tests share.
     */
    private LiveBackend.Account anchorA;
    private LiveBackend.Account anchorB;

    @Before
    public void twoLiveAnchors() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        anchorA = backend().addAccount("pka" + System.nanoTime(), "secret123");
        anchorB = backend().addAccount("pkb" + System.nanoTime(), "secret123");
        onAir(anchorA);
        onAir(anchorB);
        // Granted up front for every test, since most of them put an anchor on air through the
        // app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void anchorAInvitesLiveAnchorBFromTheRoomAndSeesThePkWhenBAccepts() throws Exception {
        Client b = new Client(anchorB);
        LiverLiveRoomActivity room = liveAs(anchorA);
        StartPKDialogFragment waiting = invite(room, anchorB);
        // The server holds an invitation keyed by the invitee's uid, with the inviter's uid as its
        // value.
        assertEquals(Integer.valueOf(anchorA.uid), backend().pkRedpack.invitations.get(anchorB.uid));
        // B's own client has this IM action from A's app as the first message it received.
        assertEquals(10007, b.received.get(0).getInt("userAction"));

        // B accepts on its side: its answer to the server, then its play address to A
        b.call("live/receivePKRequest", "uid", anchorA.uid, "ruid", anchorB.uid, "status", 1, "today_noreceive", 0);
        // Both steps are needed: the server call records the PK, and the IM message with the play
        // address is what A's app reacts to.
        b.send(anchorA, 10008, "{\"playUrl\":\"rtmp://b/liveplay/b\"}");
        assertFalse(waiting.isAdded());
        assertNotNull("A's room shows no PK", shown(room, PKControlFragment.class));
        // The mixed-stream key is the inviter's uid, then the invitee's.
        assertTrue(backend().pkRedpack.mixedStreams.contains(anchorA.uid + ":" + anchorB.uid));
    }

    @Test
    public void aRandomMatchWithThreeAnchorsOnAirInvitesTheOneTheServerPicks() {
        // Only A, B, C and D are on air, so the server can pick only from B, C or D.
        backend().rooms.values().forEach(room -> room.live = false);
        List<Integer> others = new ArrayList<>();
        for (LiveBackend.Account a : new LiveBackend.Account[]{anchorB, backend().addAccount("pkc" + System.nanoTime(), "secret123"),
                backend().addAccount("pkd" + System.nanoTime(), "secret123")}) {
            onAir(a);
            others.add(a.uid);
        }
        LiverLiveRoomActivity room = liveAs(anchorA);
        View dialog = pkDialog(room);
        // The match button shows only after the dialog has loaded; at most 20 settles are allowed.
        for (int i = 0; i < 20 && dialog.findViewById(R.id.btnMatchPk) == null; i++) {
            settle();
        }
        // Without a height the RecyclerView lays out no rows.
        layOut(dialog.findViewById(R.id.pkRecyclerView), 1920);

        dialog.findViewById(R.id.btnMatchPk).performClick();
        assertEquals("正在匹配中...", ((TextView) dialog.findViewById(R.id.tvPkState)).getText().toString());
        // the avatars cycle until the server's pick comes round
        for (int i = 0; i < 30 && shown(room, StartPKDialogFragment.class) == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
        assertNotNull("no anchor was matched", shown(room, StartPKDialogFragment.class));
        // Which anchor the server picked is not fixed, so this asserts only that one of B, C and D
        // holds A's invitation.
        assertTrue(others.stream().anyMatch(uid -> Integer.valueOf(anchorA.uid).equals(backend().pkRedpack.invitations.get(uid))));
    }

    @Test
    public void anchorBAcceptsAnInvitationInItsRoomAndItsRoomShowsThePk() throws Exception {
        Client a = new Client(anchorA);
        LiverLiveRoomActivity room = liveAs(anchorB);
        // B's room shows the invitation only after both the server call and the IM message from A.
        invited(a, room).getView().findViewById(R.id.tvAcceptPK).performClick();
        settle();

        assertNotNull(backend().pkRedpack.pks.get(anchorA.uid));
        // Both anchors map to the same PK object on the server.
        assertEquals(backend().pkRedpack.pks.get(anchorA.uid), backend().pkRedpack.pks.get(anchorB.uid));
        assertNotNull("B's room shows no PK", shown(room, PKControlFragment.class));
        // A's client gets back the acceptance with B's play address.
        assertEquals(10008, a.received.get(0).getInt("userAction"));
        assertTrue(new JSONObject(a.received.get(0).getString("param")).getString("playUrl").contains("liveplay"));
    }

    @Test
    public void giftsToBDuringThePkRaiseBsScoreInItsRoom() throws Exception {
        PKControlFragment pk = pkInBsRoom();
        // Two of gift 3 show as 200 on B's side and one of gift 2 as 10 on A's side, so here gift
        // 3 counts 100 and gift 2 counts 10.
        gift(anchorB, 3, 2);
        gift(anchorA, 2, 1);
        assertEquals("我方 200", ((TextView) pk.getView().findViewById(R.id.tvSelfAnchor)).getText().toString());
        assertEquals("10 对方", ((TextView) pk.getView().findViewById(R.id.tvPeerAnchor)).getText().toString());
    }

    @Test
    public void whenThePkTimeIsUpTheSideWithMoreGiftsWins() throws Exception {
        // Static fields, shortened so the looper can be run past them; the reset in
        // standardPkTimes keeps other tests from seeing these values.
        PkRedpackApi.pkMillis = 10_000;
        PkRedpackApi.punishMillis = 5_000;
        PKControlFragment pk = pkInBsRoom();
        PkRedpackApi.Pk onAir = backend().pkRedpack.pks.get(anchorB.uid);
        // A gets 1 × 10 = 10 and B gets 2 × 10 = 20, so B has more.
        gift(anchorA, 2, 1);
        gift(anchorB, 2, 2);
        // Advancing exactly pkMillis ends the PK; the punishment time has not run yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PkRedpackApi.pkMillis));

        assertEquals(anchorB.uid, onAir.winner);
        // When the PK ends, its entry for the loser is removed.
        assertNull(backend().pkRedpack.pks.get(anchorA.uid));
        assertEquals(String.valueOf(anchorB.uid), pk.getWinnerId());
        // then the punishment time, after which the room stops mixing the two streams
        assertTrue(backend().pkRedpack.mixedStreams.contains(anchorB.uid + ":" + anchorA.uid));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PkRedpackApi.punishMillis));
        assertFalse(backend().pkRedpack.mixedStreams.contains(anchorB.uid + ":" + anchorA.uid));
    }

    @After
    public void standardPkTimes() {
        // Runs after every test, so a TestScheduler installed by a test cannot leak into the next
        // one.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        // Back to 5 minutes of PK and 1 minute of punishment.
        PkRedpackApi.pkMillis = 5 * 60 * 1000L;
        PkRedpackApi.punishMillis = 60 * 1000L;
    }

    @Test
    public void anchorBRefusesAnInvitation() throws Exception {
        Client a = new Client(anchorA);
        LiverLiveRoomActivity room = liveAs(anchorB);
        invited(a, room).getView().findViewById(R.id.tvRejectPK).performClick();
        settle();

        // A refusal clears the invitation and starts no PK.
        assertNull(backend().pkRedpack.invitations.get(anchorB.uid));
        assertNull(backend().pkRedpack.pks.get(anchorB.uid));
        assertEquals(10009, a.received.get(0).getInt("userAction"));
        assertNull(shown(room, PKControlFragment.class));
    }

    @Test
    public void anchorACancelsAnInvitation() throws Exception {
        Client b = new Client(anchorB);
        LiverLiveRoomActivity room = liveAs(anchorA);
        invite(room, anchorB).getView().findViewById(R.id.btnCancel).performClick();
        settle();

        assertNull(backend().pkRedpack.invitations.get(anchorB.uid));
        // B first received the invitation, so the cancellation is checked on the last message
        // rather than the first.
        assertEquals(100010, b.received.get(b.received.size() - 1).getInt("userAction"));
        // B may be invited again
        invite(room, anchorB);
        assertEquals(Integer.valueOf(anchorA.uid), backend().pkRedpack.invitations.get(anchorB.uid));
    }

    @Test
    public void aSearchForAnAnchorWhoIsNotLiveFindsNothing() {
        // This account is never put on air, so the search must show the empty view.
        LiveBackend.Account offAir = backend().addAccount("pkc" + System.nanoTime(), "secret123");
        LiverLiveRoomActivity room = liveAs(anchorA);
        pkDialog(room).findViewById(R.id.ivSearch).performClick();
        settle();
        View search = shown(room, PkSearchFragment.class).getView();
        EditText id = search.findViewById(R.id.etPKid);
        RecyclerView found = search.findViewById(R.id.pkRecyclerView);
        id.setText(String.valueOf(offAir.uid));
        id.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptyView).getVisibility());
        assertEquals(0, found.getAdapter().getItemCount());

        // a live anchor is found
        id.setText(String.valueOf(anchorB.uid));
        id.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(View.GONE, search.findViewById(R.id.emptyView).getVisibility());
        assertEquals(1, found.getAdapter().getItemCount());
    }

    /** {@code a} an anchor whose room is on air on the server. */
    private static void onAir(LiveBackend.Account a) {
        // The room is stored under the host's uid and starts now.
        a.authStatus = "4";
        LiveBackend.Room room = new LiveBackend.Room();
        room.host = a.uid;
        room.live = true;
        room.startTime = System.currentTimeMillis();
        backend().rooms.put(a.uid, room);
    }

    /** {@code anchor} logged in and on air through main's start-live button. */
    private static LiverLiveRoomActivity liveAs(LiveBackend.Account anchor) {
        logIn(anchor, "secret123");
        LiverLiveRoomActivity room = AnchorRoomTest.goLive("PK " + anchor.uid);
        // the room's screen shows once its IM group is made and the room entered
        for (int i = 0; i < 40 && room.findViewById(R.id.rlPkRoot) == null; i++) {
            settle();
        }
        return room;
    }

    /** The room's PK button: the dialog to choose the anchor to challenge. */
    private static View pkDialog(LiverLiveRoomActivity room) {
        room.findViewById(R.id.rlPkRoot).performClick();
        settle();
        return shown(room, PKSelectDialogFragment.class).getView();
    }

    /** From the room's PK button: {@code anchor}'s PK button in the list of live anchors; the waiting dialog. */
    private static StartPKDialogFragment invite(LiverLiveRoomActivity room, LiveBackend.Account anchor) {
        View dialog = pkDialog(room);
        for (int i = 0; i < 20 && dialog.findViewById(R.id.pkRecyclerView) == null; i++) {
            settle();
        }
        RecyclerView list = dialog.findViewById(R.id.pkRecyclerView);
        layOut(list, 1920);
        // Only the row whose id reads "ID:" plus the uid is clicked; when no row matches, nothing
        // is clicked and the assertion below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.tvId);
            if (id != null && id.getText().toString().equals("ID:" + anchor.uid)) {
                list.getChildAt(i).findViewById(R.id.btnStartPK).performClick();
            }
        }
        settle();
        StartPKDialogFragment waiting = shown(room, StartPKDialogFragment.class);
        assertNotNull("no waiting dialog", waiting);
        return waiting;
    }

    /** {@code inviter}'s invitation as its client sends it: to the server, then its play address over IM. */
    private ReceivePKDialogFragment invited(Client inviter, LiverLiveRoomActivity room) throws Exception {
        // The invitee is always anchorB, whatever room is passed.
        inviter.call("live/sendPKRequest", "uid", inviter.who.uid, "ruid", anchorB.uid);
        inviter.send(anchorB, 10007, "{\"playUrl\":\"rtmp://a/liveplay/a\"}");
        for (int i = 0; i < 20 && shown(room, ReceivePKDialogFragment.class) == null; i++) {
            settle();
        }
        ReceivePKDialogFragment invitation = shown(room, ReceivePKDialogFragment.class);
        assertNotNull("the invitation did not show", invitation);
        return invitation;
    }

    /** B on air in the app, in a PK with A that B accepted: B's PK view. */
    private PKControlFragment pkInBsRoom() throws Exception {
        LiverLiveRoomActivity room = liveAs(anchorB);
        invited(new Client(anchorA), room).getView().findViewById(R.id.tvAcceptPK).performClick();
        settle();
        return shown(room, PKControlFragment.class);
    }

    /** A viewer's gift of {@code count} of gift {@code grabId} to {@code anchor}, from the viewer's own client. */
    private static void gift(LiveBackend.Account anchor, int grabId, int count) throws Exception {
        LiveBackend.Account viewer = backend().addAccount("fan" + System.nanoTime(), "secret123");
        viewer.coin = 10000;
        new Client(viewer).call("q100/buygrab", "uid", viewer.uid, "auid", anchor.uid, "grabid", grabId, "num", count);
    }

    /** The resumed fragment of {@code type} in the room, or in one of its fragments. */
    private static <T extends Fragment> T shown(FragmentActivity room, Class<T> type) {
        // Child fragments are checked before their parent, so a dialog inside a fragment is found
        // first. Only resumed fragments count, so a dismissed dialog is not returned. Null when
        // none matches.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            for (Fragment g : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(g) && g.isResumed()) {
                    return type.cast(g);
                }
            }
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Another user's own client: its IM messages (the custom ones it receives) and its requests to the backend. */
    static class Client {
        final LiveBackend.Account who;
        final TIMManager im = new TIMManager();
        final List<JSONObject> received = new ArrayList<>();
        final String token = "t" + System.nanoTime();

        Client(LiveBackend.Account who) {
            this.who = who;
            // The backend accepts this client's calls under this token.
            backend().sessions.put(who.uid, token);
            im.init(RuntimeEnvironment.getApplication());
            im.addMessageListener(list -> {
                for (TIMMessage m : list) {
                    for (int i = 0; i < m.getElementCount(); i++) {
                        if (m.getElement(i) instanceof TIMCustomElem) {
                            // Only custom elements are kept; each must hold UTF-8 JSON or the test
                            // fails.
                            received.add(json(new String(((TIMCustomElem) m.getElement(i)).getData(), StandardCharsets.UTF_8)));
                        }
                    }
                }
                return false;
            });
            TIMUser user = new TIMUser();
            user.setIdentifier(String.valueOf(who.uid));
            im.login(1400000000, user, "sig", null);
            // Lets the login finish before any message is sent.
            settle();
        }

        /** A PK message as TCPKMessageMgr writes them. */
        void send(LiveBackend.Account to, int action, String param) throws Exception {
            JSONObject data = new JSONObject().put("userAction", action).put("userId", String.valueOf(who.uid))
                    .put("nickName", who.nickname).put("headPic", who.avatar).put("param", param);
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(data.toString().getBytes(StandardCharsets.UTF_8));
            TIMMessage m = new TIMMessage();
            m.addElement(elem);
            // Sent one to one to the recipient's uid; settling lets the app handle it before the
            // caller asserts.
            im.getConversation(TIMConversationType.C2C, String.valueOf(to.uid)).sendMessage(m, null);
            settle();
        }

        /** A form POST to the backend with this user's session; fails unless the answer's code is 200. The answer. */
        JSONObject call(String path, Object... form) throws Exception {
            StringBuilder body = new StringBuilder("token=" + token);
            for (int i = 0; i < form.length; i += 2) {
                body.append('&').append(form[i]).append('=').append(form[i + 1]);
            }
            HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // The "\A" delimiter makes next() return the whole body as one token.
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                JSONObject answer = json(in.next());
                // The whole answer is the failure message, so a refused call shows the server's
                // reason.
                assertEquals(answer.toString(), 200, answer.getInt("code"));
                // Settles after the call so the app handles anything the server sent in reply.
                settle();
                return answer;
            }
        }

        private static JSONObject json(String s) {
            try {
                return new JSONObject(s);
            } catch (org.json.JSONException e) {
                // Turns the checked exception into a test failure, so the IM listener lambda can
                // use this too.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aRoomRedPacketIsSentThenGrabbedAndTheCoinsMove() {
        // The anchor's IM group must exist before any viewer enters the room.
        IMCloud.createGroup(String.valueOf(anchorA.uid), "AVChatRoom", "", String.valueOf(anchorA.uid));
        LiveBackend.Account viewer = backend().addAccount("viewer" + System.nanoTime(), "secret123");
        viewer.coin = 20000;
        logIn(viewer, "secret123");
        ActivityController<ViewerLiveRoomActivity> sendersRoom = ViewerRoomTest.enterFromHome(anchorA);
        // the gift panel's room red packet (its gift 1000, on the fourth tab) opens the red packet's dialog
        GiftAminViewFragment panel = GiftTest.openGiftPanel(sendersRoom.get());
        panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.tab_4).performClick();
        ViewerRoomTest.layOut(panel.requireView());
        GiftTest.clickItem(ViewerRoomTest.withText(panel.requireView(), "鱼塘红包"));
        panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.btnSendGift).performClick();
        settle();
        View send = ViewerRoomTest.allFragments(sendersRoom.get()).stream().filter(f -> f instanceof DialogFragment
                && f.getView() != null && f.getView().findViewById(R.id.sendBtn) != null).findFirst()
                .orElseThrow(() -> new AssertionError("no red packet dialog")).getView();
        ((EditText) send.findViewById(R.id.redpackCountEt)).setText("5");
        ((EditText) send.findViewById(R.id.redpackAmountEt)).setText("1000");
        send.findViewById(R.id.sendBtn).performClick();
        settle();
        // Starting from 20000, a packet of 1000 coins in 5 shares leaves 19000.
        assertEquals(19000, viewer.coin);
        sendersRoom.pause().stop().destroy();
        ShadowChoreographer.setPaused(false); // home draws its frames again, as before the room paused them

        // another viewer comes into the room: the packet counts down, then opens
        LiveBackend.Account grabber = backend().addAccount("grabber" + System.nanoTime(), "secret123");
        logIn(grabber, "secret123");
        TestScheduler clock = new TestScheduler();
        // The countdown runs on the computation scheduler, so it moves only when this clock is
        // advanced; standardPkTimes removes the handler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ActivityController<ViewerLiveRoomActivity> room = ViewerRoomTest.enterFromHome(anchorA);
        View packet = room.get().getWindow().getDecorView().findViewById(R.id.redpack01);
        assertTrue("the room shows no countdown", packet.findViewById(R.id.countDownView).isShown());
        // Ten seconds is enough for the packet to open.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        settle();
        assertTrue("the packet does not open", packet.findViewById(R.id.openBtn).isShown());
        packet.findViewById(R.id.openBtn).performClick();
        settle();
        // A grab takes a share of the 1000 coins: more than none, at most all of them.
        assertTrue(grabber.coin > 0 && grabber.coin <= 1000);
        room.pause().stop().destroy();
    }
}
