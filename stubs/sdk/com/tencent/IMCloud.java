// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the in-memory "IM cloud" behind it.
// One per process. It keeps the accounts (profiles, friends), the groups (type, owner, members, notification)
// and each account's conversations with their messages, and delivers what one client sends to the message
// listeners of every other client logged in as a receiver, on the main thread, as the real SDK calls back.
// The public methods are the server side of the cloud (what the app's backend does through the IM REST API:
// create a group, add a member, send a group-system notice); the stand-in uses them too.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state lives in this process's static fields and is lost when the process ends. The real IM
 * service keeps accounts, groups and messages on its servers and reaches other devices over the
 * network.
 */
public final class IMCloud {
    /** Error codes the app's own code reads (TCChatRoomMgr): not initialised / not logged in, no such group. */
    static final int ERR_NOT_LOGGED_IN = 6013;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    /** createGroup: the group id is another's group; the caller already owns that group. */
    static final int ERR_GROUP_ID_IN_USE = 10021;
    static final int ERR_ALREADY_GROUP_OWNER = 10025;
    static final int ERR_FAILED = -1;

    private static final class Group {
        final String id;
        final String type;
        final String owner;
        String name;
        String faceUrl = "";
        String notification = "";
        final Set<String> members = new LinkedHashSet<>();

        Group(String id, String type, String name, String owner) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.owner = owner;
        }
    }

    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    /** Accounts that exist: imported by the server, or logged in at least once. */
    private static final Set<String> registered = new LinkedHashSet<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    /** owner -> (type|peer -> conversation) */
    private static final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private static final List<TIMManager> clients = new CopyOnWriteArrayList<>();
    private static long lastMsgSeq;
    private static int lastGroupSeq;
    private static Handler mainHandler;

    private IMCloud() {
    }

    // ---- server side ----

    /** Creates a group (type "AVChatRoom", "Public", ...) owned by owner, who becomes its first member. */
    public static synchronized int createGroup(String groupId, String type, String name, String owner) {
        Group group = groups.get(groupId);
        if (group != null) {
            return owner != null && owner.equals(group.owner) ? ERR_ALREADY_GROUP_OWNER : ERR_GROUP_ID_IN_USE;
        }
        group = new Group(groupId, type, name == null ? groupId : name, owner);
        if (owner != null && !owner.isEmpty()) {
            group.members.add(owner);
        }
        groups.put(groupId, group);
        return 0;
    }

    /** Imports an account with its nickname and avatar (the app's server does so for each account it makes). */
    public static synchronized void importAccount(String identifier, String nickName, String faceUrl) {
        registered.add(identifier);
        TIMUserProfile profile = profile(identifier);
        profile.nickName = nickName == null ? "" : nickName;
        profile.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    /** Renames a group, when there is one (the app's server does so when its guild is renamed). */
    public static synchronized void modifyGroupName(String groupId, String name) {
        Group group = groups.get(groupId);
        if (group != null) {
            group.name = name;
        }
    }

    /** Adds a member to a group: 0, or ERR_GROUP_NOT_FOUND. */
    public static synchronized int addGroupMember(String groupId, String identifier) {
        Group group = groups.get(groupId);
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        group.members.add(identifier);
        return 0;
    }

    /**
     * Sends a group-system notice to the group's members (but opUser): it arrives in their System conversation.
     * False when there is no such group.
     */
    public static boolean sendGroupSystemMessage(String groupId, TIMGroupSystemElemType subtype, String opUser,
                                                 byte[] userData) {
        List<String> receivers;
        synchronized (IMCloud.class) {
            Group group = groups.get(groupId);
            if (group == null) {
                return false;
            }
            receivers = new ArrayList<>(group.members);
        }
        TIMGroupSystemElem elem = new TIMGroupSystemElem(subtype, groupId, opUser, userData);
        for (String receiver : receivers) {
            if (receiver.equals(opUser)) {
                continue;
            }
            TIMMessage msg = new TIMMessage(receiver);
            msg.addElement(elem);
            deliver(receiver, conversation(receiver, TIMConversationType.System, ""), msg, null);
        }
        return true;
    }

    // ---- clients and accounts ----

    static void addClient(TIMManager client) {
        clients.add(client);
    }

    /** A client logged in as identifier (the default client first), or null. */
    static TIMManager clientOf(String identifier) {
        if (identifier == null) {
            return null;
        }
        if (identifier.equals(TIMManager.getInstance().loginUser)) {
            return TIMManager.getInstance();
        }
        for (TIMManager client : clients) {
            if (identifier.equals(client.loginUser)) {
                return client;
            }
        }
        return null;
    }

    /** A client logs in: the account is registered; another client logged in as the same account is put offline. */
    static synchronized List<TIMManager> login(TIMManager client, String identifier) {
        registered.add(identifier);
        profile(identifier);
        List<TIMManager> kicked = new ArrayList<>();
        for (TIMManager other : clients) {
            if (other != client && identifier.equals(other.loginUser)) {
                other.loginUser = null;
                kicked.add(other);
            }
        }
        client.loginUser = identifier;
        return kicked;
    }

    static synchronized TIMUserProfile profile(String identifier) {
        String id = identifier == null ? "" : identifier;
        TIMUserProfile profile = profiles.get(id);
        if (profile == null) {
            profile = new TIMUserProfile(id);
            profiles.put(id, profile);
        }
        return profile;
    }

    /** The profiles of those of the accounts that exist (have logged in once). */
    static synchronized List<TIMUserProfile> registeredProfiles(List<String> identifiers) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : identifiers) {
            if (registered.contains(id)) {
                result.add(profile(id));
            }
        }
        return result;
    }

    static synchronized List<TIMUserProfile> friendProfiles(String identifier) {
        List<TIMUserProfile> result = new ArrayList<>();
        Set<String> set = friends.get(identifier);
        if (set != null) {
            for (String id : set) {
                result.add(profile(id));
            }
        }
        return result;
    }

    static synchronized void addFriend(String a, String b) {
        friendSet(a).add(b);
        friendSet(b).add(a);
    }

    private static Set<String> friendSet(String identifier) {
        Set<String> set = friends.get(identifier);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(identifier, set);
        }
        return set;
    }

    // ---- groups (client side) ----

    static synchronized String newGroupId() {
        String id;
        do {
            id = "group_" + (++lastGroupSeq);
        } while (groups.containsKey(id));
        return id;
    }

    static synchronized int quitGroup(String groupId, String identifier) {
        Group group = groups.get(groupId);
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        return group.members.remove(identifier) ? 0 : ERR_FAILED;
    }

    static int deleteGroup(String groupId, String identifier) {
        synchronized (IMCloud.class) {
            Group group = groups.get(groupId);
            if (group == null) {
                return ERR_GROUP_NOT_FOUND;
            }
            if (!identifier.equals(group.owner)) {
                return ERR_FAILED;
            }
        }
        sendGroupSystemMessage(groupId, TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, identifier, null);
        synchronized (IMCloud.class) {
            groups.remove(groupId);
        }
        return 0;
    }

    static synchronized int modifyGroupNotification(String groupId, String notification) {
        Group group = groups.get(groupId);
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        group.notification = notification;
        return 0;
    }

    /** Details of each group, or null when one of them does not exist. */
    static synchronized List<TIMGroupDetailInfo> groupDetails(List<String> groupIds) {
        List<TIMGroupDetailInfo> result = new ArrayList<>();
        for (String id : groupIds) {
            Group group = groups.get(id);
            if (group == null) {
                return null;
            }
            result.add(new TIMGroupDetailInfo(group.name, group.faceUrl, group.members.size()));
        }
        return result;
    }

    // ---- conversations and messages ----

    static synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        String p = peer == null ? "" : peer;
        Map<String, TIMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        String key = type.name() + "|" + p;
        TIMConversation conv = map.get(key);
        if (conv == null) {
            conv = new TIMConversation(owner, type, p);
            map.put(key, conv);
        }
        return conv;
    }

    /** The owner's conversations, the latest message first. */
    static synchronized List<TIMConversation> conversations(String owner) {
        Map<String, TIMConversation> map = conversations.get(owner);
        List<TIMConversation> list = map == null ? new ArrayList<TIMConversation>() : new ArrayList<>(map.values());
        Collections.sort(list, (a, b) -> Long.compare(b.lastSeq(), a.lastSeq()));
        return list;
    }

    static synchronized boolean removeConversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> map = conversations.get(owner);
        return map != null && map.remove(type.name() + "|" + (peer == null ? "" : peer)) != null;
    }

    static synchronized long nextMsgSeq() {
        return ++lastMsgSeq;
    }

    /** Sends msg from conv's owner: stores it, hands a copy to each receiver, then calls back the sender. */
    static void send(TIMConversation conv, TIMMessage msg, TIMValueCallBack<? super TIMMessage> cb) {
        String sender = conv.owner;
        TIMManager client = clientOf(sender);
        if (sender == null || client == null) {
            msg.status = TIMMessageStatus.SendFail;
            fail(cb, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg.getElementCount() == 0) {
            msg.status = TIMMessageStatus.SendFail;
            fail(cb, ERR_FAILED, "the message has no element");
            return;
        }
        List<String> receivers = new ArrayList<>();
        synchronized (IMCloud.class) {
            if (conv.type == TIMConversationType.Group) {
                Group group = groups.get(conv.peer);
                if (group == null) {
                    msg.status = TIMMessageStatus.SendFail;
                    fail(cb, ERR_GROUP_NOT_FOUND, "group not found");
                    return;
                }
                if (!group.members.contains(sender)) {
                    msg.status = TIMMessageStatus.SendFail;
                    fail(cb, ERR_FAILED, "not a member of the group");
                    return;
                }
                receivers.addAll(group.members);
            } else if (conv.type == TIMConversationType.C2C) {
                receivers.add(conv.peer);
            } else {
                msg.status = TIMMessageStatus.SendFail;
                fail(cb, ERR_FAILED, "can't send to this conversation");
                return;
            }
            receivers.remove(sender);
            boolean resend = conv.messages.contains(msg);
            msg.sender = sender;
            msg.self = true;
            msg.read = true;
            msg.conversation = conv;
            msg.seq = nextMsgSeq();
            msg.msgId = sender + "-" + msg.seq;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.status = TIMMessageStatus.SendSucc;
            if (resend) {
                conv.messages.remove(msg);
            }
            conv.messages.add(msg);
        }
        for (String receiver : receivers) {
            TIMConversation peerConv = conversation(receiver, conv.type,
                    conv.type == TIMConversationType.C2C ? sender : conv.peer);
            deliver(receiver, peerConv, msg.copyFor(receiver), client);
        }
        value(cb, msg);
    }

    /** Stores msg (a receiver's copy) in conv and calls the message listeners of the receiver's clients. */
    private static void deliver(String receiver, TIMConversation conv, TIMMessage msg, TIMManager except) {
        synchronized (IMCloud.class) {
            msg.conversation = conv;
            msg.read = false;
            if (msg.seq == 0) {
                msg.seq = nextMsgSeq();
                msg.msgId = "system-" + msg.seq;
            }
            conv.messages.add(msg);
        }
        for (final TIMManager client : clients) {
            if (client != except && receiver.equals(client.loginUser)) {
                post(() -> {
                    if (!receiver.equals(client.loginUser)) {
                        return;
                    }
                    for (TIMMessageListener listener : client.messageListeners) {
                        List<TIMMessage> list = new ArrayList<>();
                        list.add(msg);
                        listener.onNewMessages(list);
                    }
                });
            }
        }
    }

    // ---- files ----

    /**
     * Fetches the file a message element refers to (the sender's file: in this process the "uploaded" file is
     * the sender's own) into path, then calls back.
     */
    static void download(String source, String path, TIMCallBack cb) {
        // The source is a local path, copied on the calling thread before the callback is posted.
        // The real SDK fetches the file from its servers without blocking the caller.
        File from = new File(source == null ? "" : source);
        if (!from.isFile()) {
            fail(cb, ERR_FAILED, "no such file: " + source);
            return;
        }
        File to = new File(path);
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            fail(cb, ERR_FAILED, "download failed: " + e.getMessage());
            return;
        }
        ok(cb);
    }

    // ---- callbacks, on the main thread ----

    static void post(Runnable r) {
        synchronized (IMCloud.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    static void ok(final TIMCallBack cb) {
        if (cb != null) {
            post(cb::onSuccess);
        }
    }

    static void fail(final TIMCallBack cb, final int code, final String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }

    static <T> void value(final TIMValueCallBack<? super T> cb, final T value) {
        if (cb != null) {
            post(() -> cb.onSuccess(value));
        }
    }

    static void fail(final TIMValueCallBack<?> cb, final int code, final String desc) {
        if (cb != null) {
            post(() -> cb.onError(code, desc));
        }
    }
}
