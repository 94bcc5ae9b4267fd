package com.galmeto.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.base.bridge.IRedPackProvider;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.im.IMManager;
import com.galmeto.im.TCPKMessageMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.pk.ReceivePKDialogFragment;
import com.galmeto.live.room.presenter.RoomActivityPresenter;
import com.galmeto.live.room.redpack.RedpackView;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;

import com.tencent.TIMCallBack;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.LiveBackend;

/** PK between two live anchors, and a room's red packet. */
public class PkRedpackTest extends AppTest {
    private LiveBackend.Account anchorA;
    private LiveBackend.Account anchorB;

    @Before
    public void twoLiveAnchors() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        anchorA = backend().addAccount("pka" + System.nanoTime(), "secret123");
        anchorB = backend().addAccount("pkb" + System.nanoTime(), "secret123");
        for (LiveBackend.Account a : new LiveBackend.Account[]{anchorA, anchorB}) {
            LiveBackend.Room room = new LiveBackend.Room();
            room.host = a.uid;
            room.live = true;
            room.startTime = System.currentTimeMillis();
            backend().rooms.put(a.uid, room);
        }
    }

    @Test
    public void aPkInvitationReachesTheOtherAnchorAndAcceptingStartsThePk() throws Exception {
        // A is on air in the app; B's client listens on the IM stand-in
        LoginModel sessionA = logIn(anchorA);
        IMManager.getInstance().login2(String.valueOf(anchorA.uid), sessionA.getSig());
        idle();
        List<JSONObject> toB = imClient(anchorB);

        // A invites B (what LiverLiveRoomActivity does when A picks B in the PK dialog)
        ReposityManager.getInstance().getRepository(RoomReposity.class).sendPKRequest(anchorA.uid + "", anchorB.uid + "")
                .subscribe(ok -> TCPKMessageMgr.getInstance().sendPkInvite(anchorB.uid + "", "rtmp://a/liveplay/a"),
                        e -> { throw new AssertionError(e); });
        idle();
        assertEquals(Integer.valueOf(anchorA.uid), backend().pkRedpack.invitations.get(anchorB.uid));
        assertEquals(1, toB.size());
        assertEquals(10007, toB.get(0).getInt("userAction"));

        // B, in the app now, accepts from the invitation dialog; A's client gets B's play address
        IMManager.getInstance().logout2();
        idle();
        LoginModel sessionB = logIn(anchorB);
        IMManager.getInstance().login2(String.valueOf(anchorB.uid), sessionB.getSig());
        idle();
        List<JSONObject> toA = imClient(anchorA);
        RoomActivityPresenter.pushUrl = "rtmp://b/livepush/b";
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReceivePKDialogFragment invitation = new ReceivePKDialogFragment();
        invitation.setRequester(anchorA.uid + "", anchorA.nickname, anchorA.avatar);
        invitation.show(room.getSupportFragmentManager(), "pk");
        idle();
        invitation.getView().findViewById(R.id.tvAcceptPK).performClick();
        idle();

        assertNotNull(backend().pkRedpack.pks.get(anchorA.uid));
        assertEquals(backend().pkRedpack.pks.get(anchorA.uid), backend().pkRedpack.pks.get(anchorB.uid));
        assertEquals(1, toA.size());
        assertEquals(10008, toA.get(0).getInt("userAction"));
        assertEquals("rtmp://b/liveplay/b", new JSONObject(toA.get(0).getString("param")).getString("playUrl"));
    }

    /** Another client on the IM stand-in, logged in as {@code a}: the custom messages it receives. */
    private static List<JSONObject> imClient(LiveBackend.Account a) {
        List<JSONObject> received = new ArrayList<>();
        TIMManager client = new TIMManager();
        client.init(RuntimeEnvironment.getApplication());
        client.addMessageListener(list -> {
            for (TIMMessage m : list) {
                for (int i = 0; i < m.getElementCount(); i++) {
                    if (m.getElement(i) instanceof TIMCustomElem) {
                        try {
                            received.add(new JSONObject(new String(((TIMCustomElem) m.getElement(i)).getData(), "UTF-8")));
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }
                }
            }
            return false;
        });
        TIMUser user = new TIMUser();
        user.setIdentifier(String.valueOf(a.uid));
        client.login(1400000000, user, "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        return received;
    }

    @Test
    public void aRoomRedPacketIsSentThenGrabbedAndTheCoinsMove() {
        LiveBackend.Account viewer = backend().addAccount("viewer" + System.nanoTime(), "secret123");
        viewer.coin = 20000;
        logIn(viewer);
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<RedpacketModel> sent = new ArrayList<>();
        IRedPackProvider provider = (IRedPackProvider) PRouter.getObject("/redenvelopes/open");
        DialogFragment dialog = provider.getRoomSendDialog(anchorA.uid + "", anchorA.nickname, (d, model) -> {
            sent.add(model);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(room.getSupportFragmentManager(), "send");
        idle();
        ((EditText) dialog.getView().findViewById(R.id.redpackCountEt)).setText("5");
        ((EditText) dialog.getView().findViewById(R.id.redpackAmountEt)).setText("1000");
        idle();
        dialog.getView().findViewById(R.id.sendBtn).performClick();
        idle();
        assertEquals(1, sent.size());
        assertEquals(19000, viewer.coin);

        // another viewer grabs it from the room's red packet view
        LiveBackend.Account grabber = backend().addAccount("grabber" + System.nanoTime(), "secret123");
        logIn(grabber);
        RedpackView view = new RedpackView(room);
        room.setContentView(view);
        android.view.View item = view.showRedpack(sent.get(0));
        idle();
        item.findViewById(R.id.openBtn).performClick();
        idle();
        assertTrue(grabber.coin > 0 && grabber.coin <= 1000);
    }

    private static LoginModel logIn(LiveBackend.Account a) {
        List<LoginModel> session = new ArrayList<>();
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(a.account, "secret123")
                .subscribe(session::add, refused -> { });
        idle();
        EnvironmentConfig.onLogin(session.get(0));
        ReposityManager.getInstance().getRepository(UserReposity.class).getUserInfo(UserInfoManager.INSTANCE.getUserId())
                .subscribe(UserInfoManager.INSTANCE::updateUserInfo, error -> { throw new AssertionError(error); });
        idle();
        return session.get(0);
    }
}
