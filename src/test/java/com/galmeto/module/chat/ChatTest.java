package com.galmeto.module.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
import com.quararen.prouter.PRouter;
import com.quararen.ut.constans.FileConstants;
import com.talbevia.live.AppTest;
import com.tencent.IMCloud;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMImageElem;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import backend.LiveBackend;

/**
 * Chat: a private message from the chat screen to another user's IM client and their reply back; the
 * conversation list's unread count; the official notices; a guild invitation sent from the chat and accepted in it.
 */
public class ChatTest extends AppTest {
    private LiveBackend.Account me;
    private LiveBackend.Account friend;
    /** The friend's own IM client, in the same process. */
    private TIMManager friendsClient;
    /**
     * Every message the friend's client receives, in arrival order. Tests read index 0 as the
     * first message, so each test relies on JUnit's fresh instance per test starting this empty.
     */
    private final List<TIMMessage> friendReceived = new ArrayList<>();

    @Before
    public void logInBoth() {
        // Glide outlives a test's application in this JVM, with its pools shut: a fresh one per test
        Glide.tearDown();
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        // The nanoTime suffix keeps account names distinct across tests that share one backend.
        me = backend().addAccount("chat" + System.nanoTime(), "secret123");
        friend = backend().addAccount("pal" + System.nanoTime(), "secret123");
        LoginModel session = logIn(me, "secret123");
        IMManager.getInstance().login2(String.valueOf(me.uid), session.getSig());
        idle();
        // This confirms the app's IM login took this session before any chat screen opens.
        assertEquals(String.valueOf(me.uid), TIMManager.getInstance().getLoginUser());

        // This is a second client, separate from TIMManager.getInstance(), so the app's user and
        // the friend exchange messages within one process.
        friendsClient = new TIMManager();
        friendsClient.init(RuntimeEnvironment.getApplication());
        friendsClient.addMessageListener(list -> {
            friendReceived.addAll(list);
            return false;
        });
        TIMUser user = new TIMUser();
        user.setIdentifier(String.valueOf(friend.uid));
        // A refused login throws from the callback, which fails setup instead of leaving later
        // size checks to fail for an unclear reason.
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
        Activity chat = chatWith(friend);

        ((EditText) chat.findViewById(R.id.inputEt)).setText("晚上好");
        chat.findViewById(R.id.btn_send).performClick();
        idle();

        assertEquals(1, friendReceived.size());
        assertEquals(String.valueOf(me.uid), friendReceived.get(0).getSender());
        assertEquals("晚上好", ((TIMTextElem) friendReceived.get(0).getElement(0)).getText());

        friendSays("你好呀");

        RecyclerView messages = chat.findViewById(R.id.messageRv);
        // RecyclerView creates no children until it is measured and laid out. 1920 is the height
        // used for that pass.
        layOut(messages, 1920);
        ChatAdapter adapter = (ChatAdapter) messages.getAdapter();
        // The two items are my sent message at 0 and the friend's reply at 1.
        assertEquals(2, adapter.getDataCount());
        IMMessage<?> reply = adapter.getItem(1);
        assertTrue(reply instanceof TextMessage);
        assertEquals("你好呀", ((TextMessage) reply).getText());
        assertEquals(String.valueOf(friend.uid), reply.getSender());
    }

    @Test
    public void aPhotoTakenWithTheCameraReachesTheFriendCompressed() throws Exception {
        Activity chat = chatWith(friend);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView actions = operateActions(chat);
        // Child 1 is the camera action. The title check below guards this index if the action
        // order changes.
        View camera = actions.getChildAt(1);
        assertEquals("拍摄", ((TextView) camera.findViewById(R.id.titleTv)).getText().toString());
        tap(actions, camera);
        idle();

        // the camera app writes its photo into the picture the app shares with it
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri shared = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(chat.getPackageName() + ".fileprovider", shared.getAuthority());
        // The file name comes from the shared Uri, written under the app's picture directory,
        // where the app expects the camera's output.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(FileConstants.KEY_PICTURE_PATH, shared.getLastPathSegment()));
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        idle();

        // 2000x1500 scaled by 0.64 gives 1280x960. The 4:3 ratio is kept and the long side becomes
        // 1280.
        assertTheFriendGotAPictureOf(1280, 960);
    }

    @Test
    public void anEmojiPickedFromThePanelReachesTheFriend() throws Exception {
        // the faces are loaded at start in the background: the load is done once a task queued after it has run
        FutureTask<Void> afterTheLoad = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterTheLoad);
        afterTheLoad.get();
        // The background load posts its results to the main thread, and this runs them.
        idle();
        Activity chat = chatWith(friend);
        chat.findViewById(R.id.btnEmoticon).performClick();
        // This advances the main looper's clock 100 ms so that posts delayed by up to that much
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View screen = chat.getWindow().getDecorView();
        layOut(screen, 1920);
        // The second layout pass lays out views added by work that ran after the first pass.
        idle();
        layOut(screen, 1920);

        GridView faces = gridIn(screen);
        assertNotNull("the emoji panel has no pages", faces);
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        chat.findViewById(R.id.btn_send).performClick();
        idle();

        assertEquals("[微笑]", ((TIMTextElem) friendReceived.get(0).getElement(0)).getText());
    }

    @Test
    public void aPhotoPickedFromTheGalleryReachesTheFriendCompressed() throws Exception {
        Activity chat = chatWith(friend);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView actions = operateActions(chat);
        tap(actions, actions.getChildAt(0));
        idle();

        // the gallery hands back one of the device's pictures
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picture = chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (OutputStream out = chat.getContentResolver().openOutputStream(picture)) {
            ImageIO.write(new BufferedImage(1500, 2000, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        idle();

        // This is the portrait case of the camera test: 1500x2000 scaled by 0.64 gives 960x1280.
        assertTheFriendGotAPictureOf(960, 1280);
    }

    @Test
    public void theConversationListShowsTheFriendsNicknameAndTheUnreadCount() {
        friendSays("在吗");
        friendSays("看直播吗");

        Activity conversations = open(ARouter.getInstance().build("/message/conversation"));
        RecyclerView list = conversations.findViewById(R.id.conversationRv);
        layOut(list, 1920);

        // The row is matched by the peer id in the name view's tag, not by the text shown, because
        // the nickname only arrives after the idle below.
        View row = findRow(list, String.valueOf(friend.uid));
        assertNotNull("no conversation with the friend", row);
        // the friend's IM profile, imported with their account, gives the row their nickname
        idle();
        assertEquals(friend.nickname, ((TextView) row.findViewById(R.id.convNameTv)).getText().toString());
        TextView unread = row.findViewById(R.id.convUnreadCountTv);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // "2" counts the two friendSays calls above.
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
        // The notice row shows the most recently published notice.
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
        // Opening the list marks both notices read for me on the backend.
        assertEquals(2, backend().chat.read.get(me.uid).size());
    }

    @Test
    public void theInviteeJoinsTheGuildFromTheInvitationInTheirChat() {
        // I am a plain member of a guild and, from the messages tab, invite the friend in our chat's 邀请入会
        LiveBackend.Account owner = backend().addAccount("owner" + System.nanoTime(), "secret123");
        LiveBackend.Family guild = new LiveBackend.Family();
        // The guild's id is the owner's uid. Its members list holds only me.
        guild.id = guild.owner = owner.uid;
        // The modulo keeps the name's suffix in 0 to 9999.
        guild.name = "邀约" + System.nanoTime() % 10000;
        guild.groupId = "guild_" + owner.uid;
        guild.members.add(me.uid);
        backend().families.put(guild.id, guild);
        owner.family = me.family = guild.id;
        IMCloud.createGroup(guild.groupId, "Public", guild.name, String.valueOf(owner.uid));
        // the messages tab asks for the guild's applications, which a plain member has none of
        assertNoUnhandledError(() -> open(ARouter.getInstance().build("/message/conversation")));
        Activity chat = chatWith(friend);
        RecyclerView actions = operateActions(chat);
        // Child 2 is the invitation action, guarded by the title check below.
        View invite = actions.getChildAt(2);
        assertEquals("邀请入会", ((TextView) invite.findViewById(R.id.titleTv)).getText().toString());
        tap(actions, invite);
        idle();
        // This one message is the invitation that the friend opens below.
        assertEquals(1, friendReceived.size());

        // the friend, in the app, opens our chat and joins from the invitation
        IMManager.getInstance().login2(String.valueOf(friend.uid), logIn(friend, "secret123").getSig());
        idle();
        Activity theirs = chatWith(me);
        RecyclerView messages = theirs.findViewById(R.id.messageRv);
        layOut(messages, 1920);
        // The invitation is the only message in the chat, so it is child 0.
        View invitation = messages.getChildAt(0);
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.rl_operation).getVisibility());
        invitation.findViewById(R.id.btn_join).performClick();
        idle();

        assertTrue(guild.members.contains(friend.uid));
        assertEquals("已同意邀请", ((TextView) invitation.findViewById(R.id.tv_invitation_status)).getText().toString());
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

    /** A finger's tap on {@code item} of {@code list}. */
    private static void tap(RecyclerView list, View item) {
        // Item coordinates are relative to the list, so the events are dispatched through the list
        // itself: a down and an up at the same point, 50 ms apart.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static GridView gridIn(View view) {
        // isShown is false when any ancestor is hidden, so the depth-first search skips hidden
        // pages and returns the first visible grid.
        if (view instanceof GridView && view.isShown()) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = gridIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only rows that are laid out are searched. Returns null when no row's tag equals peer.
     */
    private static View findRow(RecyclerView list, String peer) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.convNameTv);
            if (name != null && peer.equals(name.getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The friend got one picture, of {@code width} x {@code height}. */
    private void assertTheFriendGotAPictureOf(int width, int height) {
        assertEquals(1, friendReceived.size());
        String sent = ((TIMImageElem) friendReceived.get(0).getElement(0)).getPath();
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the image bounds are decoded, which is enough to read the width and height.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sent, size);
        assertEquals(width, size.outWidth);
        assertEquals(height, size.outHeight);
    }

    /** Our private chat with {@code peer}, opened by its route. */
    private static Activity chatWith(LiveBackend.Account peer) {
        return open(ARouter.getInstance().build("/message/private_chat")
                .withSerializable("conv_type", TIMConversationType.C2C)
                .withString("conv_peer", String.valueOf(peer.uid)));
    }

    /** The chat's + button: its actions, laid out. */
    private static RecyclerView operateActions(Activity chat) {
        chat.findViewById(R.id.btn_add).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView actions = chat.findViewById(R.id.operateRv);
        // The action list is laid out 600 high so that its children exist for tap.
        layOut(actions, 600);
        return actions;
    }
}
