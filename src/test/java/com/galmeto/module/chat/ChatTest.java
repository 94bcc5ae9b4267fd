package com.galmeto.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.im.IMManager;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.TextMessage;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.LiveBackend;

/**
 * Chat: a private message from the chat screen to another user's IM client and their reply back; the
 * conversation list's unread count; the official notices.
 */
public class ChatTest extends AppTest {
    private LiveBackend.Account me;
    private LiveBackend.Account friend;
    /** The friend's own IM client, in the same process. */
    private TIMManager friendsClient;
    private final List<TIMMessage> friendReceived = new ArrayList<>();

    @Before
    public void logInBoth() {
        // Glide outlives a test's application in this JVM, with its pools shut: a fresh one per test
        Glide.tearDown();
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        me = backend().addAccount("chat" + System.nanoTime(), "secret123");
        friend = backend().addAccount("pal" + System.nanoTime(), "secret123");
        LoginModel session = logIn(me, "secret123");
        IMManager.getInstance().login2(String.valueOf(me.uid), session.getSig());
        idle();
        assertEquals(String.valueOf(me.uid), TIMManager.getInstance().getLoginUser());

        friendsClient = new TIMManager();
        friendsClient.init(RuntimeEnvironment.getApplication());
        friendsClient.addMessageListener(list -> {
            friendReceived.addAll(list);
            return false;
        });
        TIMUser user = new TIMUser();
        user.setIdentifier(String.valueOf(friend.uid));
        friendsClient.login(1400000000, user, "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
    }

    @Test
    public void aMessageSentFromTheChatScreenReachesTheFriendAndTheirReplyShows() {
        Activity chat = open(ARouter.getInstance().build("/message/private_chat")
                .withSerializable("conv_type", TIMConversationType.C2C)
                .withString("conv_peer", String.valueOf(friend.uid)));

        ((EditText) chat.findViewById(R.id.inputEt)).setText("晚上好");
        chat.findViewById(R.id.btn_send).performClick();
        idle();

        assertEquals(1, friendReceived.size());
        assertEquals(String.valueOf(me.uid), friendReceived.get(0).getSender());
        assertEquals("晚上好", ((TIMTextElem) friendReceived.get(0).getElement(0)).getText());

        friendSays("你好呀");

        RecyclerView messages = chat.findViewById(R.id.messageRv);
        layOut(messages, 1920);
        ChatAdapter adapter = (ChatAdapter) messages.getAdapter();
        assertEquals(2, adapter.getDataCount());
        IMMessage<?> reply = adapter.getItem(1);
        assertTrue(reply instanceof TextMessage);
        assertEquals("你好呀", ((TextMessage) reply).getText());
        assertEquals(String.valueOf(friend.uid), reply.getSender());
    }

    @Test
    public void theConversationListShowsTheUnreadCount() {
        friendSays("在吗");
        friendSays("看直播吗");

        Activity conversations = open(ARouter.getInstance().build("/message/conversation"));
        RecyclerView list = conversations.findViewById(R.id.conversationRv);
        layOut(list, 1920);

        View row = findRow(list, String.valueOf(friend.uid));
        assertNotNull("no conversation with the friend", row);
        TextView unread = row.findViewById(R.id.convUnreadCountTv);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());
        assertEquals("看直播吗", ((TextView) row.findViewById(R.id.convContentTv)).getText().toString());
    }

    @Test
    public void theOfficialNoticesListAndAreReadOnceOpened() {
        backend().chat.publish("系统维护通知", "");
        backend().chat.publish("新功能上线", "https://example.com/news");

        Activity conversations = open(ARouter.getInstance().build("/message/conversation"));
        RecyclerView list = conversations.findViewById(R.id.conversationRv);
        layOut(list, 1920);
        assertEquals("新功能上线", ((TextView) conversations.findViewById(R.id.noticeContentTv)).getText().toString());
        assertEquals("2", ((TextView) conversations.findViewById(R.id.noticeUnreadCountTv)).getText().toString());

        conversations.findViewById(R.id.noticeView).performClick();
        Activity notices = next();
        RecyclerView noticeList = notices.findViewById(R.id.officialRv);
        layOut(noticeList, 1920);
        assertEquals(2, noticeList.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < noticeList.getChildCount(); i++) {
            titles.add(((TextView) noticeList.getChildAt(i).findViewById(R.id.contentTv)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("系统维护通知") && titles.contains("新功能上线"));
        assertEquals(2, backend().chat.read.get(me.uid).size());
    }

    /** The friend sends me a text from their own client. */
    private void friendSays(String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        friendsClient.getConversation(TIMConversationType.C2C, String.valueOf(me.uid)).sendMessage(msg,
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        throw new AssertionError(desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                    }
                });
        idle();
    }

    private static View findRow(RecyclerView list, String peer) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.convNameTv);
            if (name != null && peer.equals(name.getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
