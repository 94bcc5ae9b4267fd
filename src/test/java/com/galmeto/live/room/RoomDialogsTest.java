package com.galmeto.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.dialog.PersonalInfoFragmengDailog;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.talbevia.live.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import backend.LiveBackend;

/**
 * The live room's dialogs: a member's profile card (PersonalInfoFragmengDailog), opened the way the room opens it
 * when a viewer taps a member (BaseLiveRoomFragment.showPersonalInfo: the room's id, the member's uid): following
 * and unfollowing them, and a site manager's mute from its more menu.
 */
public class RoomDialogsTest extends AppTest {
    private LiveBackend.Account me;
    private LiveBackend.Account anchor;
    private LiveBackend.Account member;

    @Before
    public void logInAndEnterARoom() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("viewer" + System.nanoTime(), "secret123");
        logIn();
        anchor = backend().addAccount("anchor" + System.nanoTime(), "secret123");
        member = backend().addAccount("member" + System.nanoTime(), "secret123");
        member.avatar = backend().url() + "avatar/" + member.uid + ".png";
        member.sign = "来听歌的";
        member.sex = "2";
        // someone already follows the member
        backend().follows.computeIfAbsent(anchor.uid, k -> ConcurrentHashMap.newKeySet()).add(member.uid);
    }

    private void logIn() {
        EnvironmentConfig.onLogin(login(me.account, "secret123"));
        ReposityManager.getInstance().getRepository(UserReposity.class).getUserInfo(UserInfoManager.INSTANCE.getUserId())
                .subscribe(UserInfoManager.INSTANCE::updateUserInfo, error -> { throw new AssertionError(error); });
        idle();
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
        idle();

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
        idle();

        assertFalse(backend().follows.get(me.uid).contains(member.uid));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSiteManagerMutesAMemberInTheRoomFromTheirCard() {
        backend().roomDialogs.siteManagers.add(me.uid);
        logIn();
        assertTrue(UserInfoManager.INSTANCE.getUserInfo().isManager());
        PersonalInfoFragmengDailog card = openCard(member);

        card.getView().findViewById(R.id.ivMore).performClick();
        choose(ShadowDialog.getLatestDialog(), "禁止在房间内发言");
        idle();

        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend().roomDialogs.roomMuted.containsKey(anchor.uid + ":" + member.uid));
        assertTrue(backend().userCentre.roomLists.get(anchor.uid).get("nowords").containsKey(member.uid));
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

    /** Shows the card of {@code whom} in the anchor's room, as the room does on a tap of a member. */
    private PersonalInfoFragmengDailog openCard(LiveBackend.Account whom) {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalInfoFragmengDailog card = new PersonalInfoFragmengDailog();
        card.setRoomContext(String.valueOf(anchor.uid), String.valueOf(whom.uid), null, null);
        card.show(room.getSupportFragmentManager());
        idle();
        return card;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
