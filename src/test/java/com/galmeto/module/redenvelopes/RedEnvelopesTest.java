package com.galmeto.module.redenvelopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.bean.RedEnvelopesInfo;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.base.service.redenvelopes.EnvelopesConfig;
import com.galmeto.base.service.user.UserReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.tencent.TIMMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.LiveBackend;
import backend.PkRedpackApi;

/** A guild group's red envelope: sent from its screen (/redenvelopes/send), opened by members once each. */
public class RedEnvelopesTest extends AppTest {
    private LiveBackend.Account sender;
    private LiveBackend.Account member;

    @Before
    public void accounts() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        sender = backend().addAccount("red" + System.nanoTime(), "secret123");
        // 5000 coins cover the 2000-coin envelope sent below, leaving 3000.
        sender.coin = 5000;
        member = backend().addAccount("grab" + System.nanoTime(), "secret123");
    }

    @Test
    public void aMemberOpensAGroupRedEnvelopeOnceAndASecondOpenIsRefused() {
        logIn(sender, "secret123");
        EnvelopesConfig config = new EnvelopesConfig("group1");
        Activity send = open(ARouter.getInstance().build("/redenvelopes/send").withSerializable("EnvelopesConfig", config));
        ((EditText) send.findViewById(R.id.editGold)).setText("2000");
        ((EditText) send.findViewById(R.id.editNum)).setText("2");
        // Idling lets the input handlers update the send button before its enabled state is
        // checked.
        idle();
        assertTrue(send.findViewById(R.id.btnSendRed).isEnabled());
        send.findViewById(R.id.btnSendRed).performClick();
        idle();

        assertEquals(3000, sender.coin);
        assertEquals(1, backend().pkRedpack.groupReds.size());
        Intent result = shadowOf(send).getResultIntent();
        RedEnvelopesInfo info = (RedEnvelopesInfo) result.getSerializableExtra("RedEnvelopesSendResult");
        assertNotNull(info);

        logIn(member, "secret123");
        // A bare FragmentActivity is enough to host the dialog.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RedEnvelopesOpenDialog first = new RedEnvelopesOpenDialog(host, new TIMMessage(), info, null);
        first.show();
        idle();
        first.findViewById(R.id.openBtn).performClick();
        idle();
        TextView coin = first.findViewById(R.id.coinTv);
        long got = Long.parseLong(coin.getText().toString().replace("金币", ""));
        // A share is random but positive and at most the 2000 coins sent, and the member's balance
        // equals it.
        assertTrue(got > 0 && got <= 2000);
        assertEquals(got, member.coin);
        first.dismiss();

        // the second time, the dialog's check already answers that it was opened
        RedEnvelopesOpenDialog second = new RedEnvelopesOpenDialog(host, new TIMMessage(), info, null);
        second.show();
        idle();
        TextView refusal = second.findViewById(R.id.resultDesTv);
        assertEquals(View.VISIBLE, refusal.getVisibility());
        assertEquals("您已领取过该红包", refusal.getText().toString());
        second.findViewById(R.id.openBtn).performClick();
        idle();
        // The balance is unchanged and only one grab is recorded, so the refused open paid
        // nothing.
        assertEquals(got, member.coin);
        PkRedpackApi.GroupRed red = backend().pkRedpack.groupReds.get(info.groupRedId);
        assertEquals(1, red.grabs.size());
    }
}
