// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A client of the IM cloud: getInstance() is the app's. Another one (new TIMManager(), then init and login)
 * is a second user in the same process, e.g. a test acting as the other side of a chat.
 * Log in with any identifier and a non-empty userSig, after init(context).
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    volatile String loginUser;
    private boolean initialized;
    final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    final List<TIMMessageUpdateListener> messageUpdateListeners = new CopyOnWriteArrayList<>();
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connListener;
    final TIMGroupManager groupManager = new TIMGroupManager(this);
    final TIMFriendshipManager friendshipManager = new TIMFriendshipManager(this);

    public TIMManager() {
        IMCloud.addClient(this);
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        initialized = true;
    }

    public String getVersion() {
        return "3 (in-memory stand-in)";
    }

    public void setLogPrintEnable(boolean enable) {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void disableAutoReport() {
    }

    public void initGroupSettings(TIMGroupSettings settings) {
    }

    public void enableFriendshipStorage(boolean enable) {
    }

    public void enableGroupInfoStorage(boolean enable) {
    }

    public void enableReadReceipt() {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void addMessageUpdateListener(TIMMessageUpdateListener listener) {
        messageUpdateListeners.add(listener);
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        if (!initialized) {
            IMCloud.fail(callBack, IMCloud.ERR_NOT_LOGGED_IN, "the sdk is not initialized");
            return;
        }
        String identifier = user == null ? null : user.getIdentifier();
        if (identifier == null || identifier.isEmpty()) {
            IMCloud.fail(callBack, IMCloud.ERR_FAILED, "no identifier");
            return;
        }
        if (userSig == null || userSig.isEmpty()) {
            IMCloud.fail(callBack, IMCloud.ERR_FAILED, "no userSig");
            return;
        }
        for (final TIMManager other : IMCloud.login(this, identifier)) {
            IMCloud.post(() -> {
                if (other.userStatusListener != null) {
                    other.userStatusListener.onForceOffline();
                }
            });
        }
        IMCloud.post(() -> {
            if (connListener != null) {
                connListener.onConnected();
            }
        });
        IMCloud.ok(callBack);
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        IMCloud.ok(callBack);
    }

    /** The identifier logged in, "" when none. */
    public String getLoginUser() {
        String user = loginUser;
        return user == null ? "" : user;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String user = loginUser;
        if (user == null) {
            return new TIMConversation(null, type, peer == null ? "" : peer);
        }
        return IMCloud.conversation(user, type, peer);
    }

    /** The logged-in user's conversations, the latest first. */
    public List<TIMConversation> getConversionList() {
        return IMCloud.conversations(loginUser);
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return IMCloud.removeConversation(loginUser, type, peer);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMConversation conv = loginUser == null ? null : IMCloud.conversation(loginUser, type, peer);
        if (conv != null) {
            synchronized (IMCloud.class) {
                conv.messages.clear();
            }
        }
        return IMCloud.removeConversation(loginUser, type, peer);
    }
}
