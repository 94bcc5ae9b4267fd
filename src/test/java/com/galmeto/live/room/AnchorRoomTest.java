package com.galmeto.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.LiverActivity.LiverLiveRoomActivity;
import com.galmeto.live.room.dialog.AnchorLivingEndDialog;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.talbevia.live.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.LiveBackend;

/** The anchor's side of a live room: going live from main with the prepare form, and ending the live. */
public class AnchorRoomTest extends AppTest {
    private LiveBackend.Account me;

    @Before
    public void logInAsAnAuthenticatedUser() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("anchor" + System.nanoTime(), "secret12");
        me.authStatus = "4";
        List<LoginModel> login = new ArrayList<>();
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(me.account, "secret12")
                .subscribe(login::add, error -> { throw new AssertionError(error); });
        idle();
        EnvironmentConfig.onLogin(login.get(0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void anAuthenticatedUserGoesLiveFromMainAndHomeListsTheRoom() {
        LiverLiveRoomActivity room = goLive("Evening songs");

        LiveBackend.Room onAir = backend().rooms.get(me.uid);
        assertNotNull("the stand-in has no room for the anchor", onAir);
        assertTrue(onAir.live);
        assertEquals("Evening songs", onAir.title);
        assertTrue(room.liveStarted);
        // another page of home (newest) lists it
        List<LiveModel> newest = new ArrayList<>();
        ReposityManager.getInstance().getRepository(LiveReposity.class).liveList(String.valueOf(me.uid), "zx", 28)
                .subscribe(newest::addAll, error -> { throw new AssertionError(error); });
        idle();
        assertTrue(newest.stream().anyMatch(m -> "Evening songs".equals(m.getTitle())));
    }

    @Test
    public void endingTheLiveTakesTheRoomOffTheAirAndShowsTheEndScreen() {
        LiverLiveRoomActivity room = goLive("Short one");

        room.findViewById(R.id.btn_Close).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation to end the live", confirm);
        confirm.findViewById(R.id.tvSure).performClick();
        idle();

        assertFalse(backend().rooms.get(me.uid).live);
        AnchorLivingEndDialog end = null;
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnchorLivingEndDialog) {
                end = (AnchorLivingEndDialog) f;
            }
        }
        assertNotNull("the end screen did not show", end);
        TextView watchers = end.requireView().findViewById(R.id.tvWatchNum);
        assertEquals("0", watchers.getText().toString());
    }

    /** Main's start-live button, then the prepare form filled with {@code title} and started. */
    private LiverLiveRoomActivity goLive(String title) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PRouter.navigate(RuntimeEnvironment.getApplication(), "/main/main");
        Intent mainIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        idle();
        // main logs in to IM a moment after it opens; the anchor's room is an IM group
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        main.findViewById(com.talbevia.live.R.id.ivStartLiving).performClick();
        idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        if (opened == null) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("main opened no live room", opened);
        assertEquals(LiverLiveRoomActivity.class.getName(), opened.getComponent().getClassName());
        LiverLiveRoomActivity room = Robolectric.buildActivity(LiverLiveRoomActivity.class, opened).setup().get();
        idle();

        EditText titleEdit = room.findViewById(R.id.etLiveTitle);
        titleEdit.setText(title);
        room.findViewById(R.id.btnStartLive).performClick();
        idle();
        return room;
    }
}
