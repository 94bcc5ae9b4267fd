package com.galmeto.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.dialog.PersonalInfoFragmengDailog;
import com.talbevia.live.AppTest;
import com.tencent.IMCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ConcurrentHashMap;

import backend.HomeApi;
import backend.LiveBackend;

/**
 * The live room's dialogs: a member's profile card (PersonalInfoFragmengDailog), opened in a viewer's room by a tap
 * on the member in the room's members list: following and unfollowing them, and a site manager's mute from its
 * more menu; the guard dialog the room's head opens.
 */
public class RoomDialogsTest extends AppTest {
    private LiveBackend.Account me;
    private LiveBackend.Account anchor;
    private LiveBackend.Account member;
    private LiveBackend.Room room;
    private ActivityController<ViewerLiveRoomActivity> opened;

    @Before
    public void logInAndEnterARoom() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("viewer" + System.nanoTime(), "secret123");
        logIn(me, "secret123");
        anchor = backend().addAccount("anchor" + System.nanoTime(), "secret123");
        member = backend().addAccount("member" + System.nanoTime(), "secret123");
        member.sign = "来听歌的";
        member.sex = "2";
        // someone already follows the member
        backend().follows.computeIfAbsent(anchor.uid, k -> ConcurrentHashMap.newKeySet()).add(member.uid);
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
    public void aMembersCardShowsTheirProfileAndFollowsThem() {
        PersonalInfoFragmengDailog card = openCard(member);
        View view = card.getView();

        assertEquals(member.nickname, text(view, R.id.strName));
        assertEquals("ID " + member.uid, text(view, R.id.strUserid));
        assertEquals("来听歌的", text(view, R.id.strSign));
        assertEquals("1", text(view, R.id.strFans));
        assertEquals(view.getContext().getString(R.string.str_follow), text(view, R.id.btnFollow));

        view.findViewById(R.id.btnFollow).performClick();
        settle();

        assertTrue(backend().follows.get(me.uid).contains(member.uid));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardOfSomeoneFollowedUnfollowsThem() {
        backend().follows.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet()).add(member.uid);
        PersonalInfoFragmengDailog card = openCard(member);
        View view = card.getView();
        assertEquals(view.getContext().getString(R.string.str_followed), text(view, R.id.btnFollow));

        view.findViewById(R.id.btnFollow).performClick();
        settle();

        assertFalse(backend().follows.get(me.uid).contains(member.uid));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSiteManagerMutesAMemberInTheRoomFromTheirCard() {
        backend().roomDialogs.siteManagers.add(me.uid);
        logIn(me, "secret123");
        assertTrue(UserInfoManager.INSTANCE.getUserInfo().isManager());
        PersonalInfoFragmengDailog card = openCard(member);

        card.getView().findViewById(R.id.ivMore).performClick();
        settle(); // the sheet is drawn
        choose(ShadowDialog.getLatestDialog(), "禁止在房间内发言");
        settle();

        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend().userCentre.roomLists.get(anchor.uid).get("nowords").containsKey(member.uid));
    }

    @Test
    public void theGuardEntryInTheRoomsHeadShowsTheWeeksGuardAndItsChargeOpensTheGifts() {
        ViewerLiveRoomActivity screen = (opened = ViewerRoomTest.enterFromHome(anchor)).get();
        View entry = screen.getWindow().getDecorView().findViewById(R.id.rl_guard);
        assertTrue(entry.isShown());

        entry.performClick();
        settle();

        Dialog guard = ShadowDialog.getLatestDialog();
        assertTrue("no guard dialog shows", guard != null && guard.isShowing() && guard.findViewById(R.id.rlNone) != null);
        assertEquals(View.VISIBLE, guard.findViewById(R.id.rlNone).getVisibility());
        guard.findViewById(R.id.btn_guard_charge).performClick();
        settle();
        assertTrue("no gift panel opened", ViewerRoomTest.allFragments(screen).stream().anyMatch(f -> f instanceof GiftDialogFragment));
    }

    /** Clicks the item of an action sheet that reads {@code text}. */
    private static void choose(Dialog sheet, String text) {
        ViewGroup items = sheet.findViewById(R.id.lLayout_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = items.getChildAt(i).findViewById(R.id.tv_actionsheet_item);
            if (text.contentEquals(item.getText())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Enters the anchor's room from home, where {@code whom} watches, and taps them in the room's members list. */
    private PersonalInfoFragmengDailog openCard(LiveBackend.Account whom) {
        room.viewers.add(whom.uid);
        ViewerLiveRoomActivity screen = (opened = ViewerRoomTest.enterFromHome(anchor)).get();
        RecyclerView members = screen.getWindow().getDecorView().findViewById(R.id.rv_grid_online);
        int index = ((BaseQuickAdapter<?, ?>) members.getAdapter()).getData().stream()
                .map(m -> ((MamberModel) m).getUid()).collect(java.util.stream.Collectors.toList())
                .indexOf(String.valueOf(whom.uid));
        assertTrue("the room lists no " + whom.nickname, index >= 0);
        members.findViewHolderForLayoutPosition(index).itemView.performClick();
        settle();
        return (PersonalInfoFragmengDailog) ViewerRoomTest.allFragments(screen).stream()
                .filter(f -> f instanceof PersonalInfoFragmengDailog).findFirst()
                .orElseThrow(() -> new AssertionError("no card opened"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
