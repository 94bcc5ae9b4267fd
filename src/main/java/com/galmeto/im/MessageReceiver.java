/*
 * Receives every incoming SDK message batch, turns each TIMMessage into an IMMessage and routes it
 * to listener groups by conversation type. Parsing tries the registered parsers until one returns
 * non-null, then tries the room parser if it is enabled; messages nobody can parse are dropped.
 * One-to-one messages go to exactly one of three listener sets: link, PK or private. Group and
 * group-system messages go only to listeners that registered the matching group id. The parser set
 * exists only after register or addParser has run, and IMManager.init2 calls register.
 */
package com.galmeto.im;

import com.quararen.logger.LogUtil;
import com.galmeto.im.msg.BaseCustomMessage;
import com.galmeto.im.msg.FaceMessage;
import com.galmeto.im.msg.FileMessage;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.PicMessage;
import com.galmeto.im.msg.TextMessage;
import com.galmeto.im.msg.VoiceMessage;
import com.galmeto.im.parse.IMMessageParser;
import com.galmeto.im.parse.RoomMessageParser;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageReceiver implements TIMMessageListener {

    private static MessageReceiver instance = new MessageReceiver();
    /**
     * Created lazily by the first addParser and null until then.
     */
    private static Set<IMMessageParser> parsers = null;
    /**
     * When true, messages that no parser understands are handed to roomParser as a last resort.
     */
    public static boolean roomParserEnabled = false;
    static RoomMessageParser roomParser = new RoomMessageParser();

    /**
     * Decides by the first element alone: image, text, face, sound and file become the matching
     * message class. An empty message or any other element type yields null, so later parsers can
     * try.
     */
    private static IMMessageParser defaultParser = new IMMessageParser() {
        @Override
        public IMMessage parse(TIMMessage msg) {
            if (msg != null && msg.getElementCount() > 0) {
                TIMElemType msgType = msg.getElement(0).getType();
                switch (msgType) {
                    case Image:
                        return new PicMessage(msg).parseFrom();
                    case Text:
                        return new TextMessage(msg).parseFrom();
                    case Face:
                        return new FaceMessage(msg).parseFrom();
                    case Sound:
                        return new VoiceMessage(msg).parseFrom();
                    case File:
                        return new FileMessage(msg).parseFrom();
                }
            }
            return null;
        }
    };
    private HashSet<C2CLinkListener> linkListeners = new HashSet<>();
    private HashSet<C2CPKListener> pkListeners = new HashSet<>();
    private HashSet<C2CPrivateListener> privateListeners = new HashSet<>();
    /**
     * Each group listener's group ids, consulted at dispatch; groupListeners only serves to detect
     * re-adding.
     */
    private Map<GroupMsgListener, List<String>> groupListenerIds = new HashMap<>();
    private HashSet<GroupMsgListener> groupListeners = new HashSet<>();
    private Map<GroupSystemMsgListener, List<String>> groupSystemListenerIds = new HashMap<>();
    private HashSet<GroupSystemMsgListener> groupSystemListeners = new HashSet<>();

    private MessageReceiver() {

    }

    public static MessageReceiver getInstance() {
        return instance;
    }

    /**
     * Package-private, so the setup path in this package (IMManager.init2) registers the default
     * parser and subscribes to the SDK.
     */
    void register() {
        addParser(defaultParser);
        TIMManager.getInstance().addMessageListener(this);
    }

    public static void addParser(IMMessageParser parser) {
        if (parsers == null) parsers = new HashSet<>();
        parsers.add(parser);
    }

    /**
     * 记得不用的时候移除掉访问同一个对象的监听
     */
    public void addPrivateListener(C2CPrivateListener l) {
        privateListeners.add(l);
    }

    /**
     * 记得不用的时候移除掉访问同一个对象的监听
     */
    public void removePrivateListener(C2CPrivateListener l) {
        privateListeners.remove(l);
    }


    /**
     * 增加发链接消息的监听
     */
    public void addLinkListener(C2CLinkListener l) {
        linkListeners.add(l);
    }

    /**
     * 记得不用的时候移除掉访问同一个对象的监听
     */
    public void removeLinkListener(C2CLinkListener l) {
        linkListeners.remove(l);
    }

    /**
     * 增加发送PK消息的监听
     */
    public void addPKListener(C2CPKListener l) {
        pkListeners.add(l);
    }

    /**
     * 记得不用的时候移除掉访问同一个对象的监听
     */
    public void removePKListener(C2CPKListener l) {
        pkListeners.remove(l);
    }

    public void addGroupListener(GroupMsgListener l, List<String> groupIds) {
        // A listener that is already registered keeps its first id list; calling again with new
        // ids changes nothing until removeGroupListener is called.
        if (groupListeners.add(l)) {
            groupListenerIds.put(l, groupIds);
        }
    }

    public void removeGroupListener(GroupMsgListener l) {
        // Removes the listener from both collections, so it neither receives messages nor blocks a
        // later re-add.
        groupListeners.remove(l);
        groupListenerIds.remove(l);
    }

    public void addGroupSystemListener(GroupSystemMsgListener l, List<String> groupIds) {
        // Same rule as for group listeners: the ids from the first registration stay until
        // removal.
        if (groupSystemListeners.add(l)) {
            groupSystemListenerIds.put(l, groupIds);
        }
    }

    public void removeGroupSystemListener(GroupSystemMsgListener l) {
        groupSystemListeners.remove(l);
        groupSystemListenerIds.remove(l);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Walks the batch from its last element to its first, so listeners see the messages in
        // that reverse order.
        for (int i = list.size() - 1; i >= 0; --i) {
            TIMMessage msg = list.get(i);
            // Registered parsers take precedence; the room parser only runs when none of them
            // matched.
            IMMessage customMessage = parseMessage(msg);
            if (customMessage == null) {
                customMessage = parseRoomMessage(msg);
                if (customMessage == null) {
                    continue;
                }
            }
            LogUtil.tag("MessageReceiver消息").debug("rev msg:" + customMessage.getConvShowContent());
            switch (customMessage.getConvType()) {
                case C2C:
                    // The casts rely on the parsers producing a TextMessage for text elements and
                    // a BaseCustomMessage for custom elements.
                    if (customMessage.getMsgType() == TIMElemType.Text) {
                        TextMessage textMsg = (TextMessage) customMessage;
                        // Non-plain text goes only to link listeners; the continue skips the
                        // private listeners.
                        if (!textMsg.isPlain()) {
                            for (C2CLinkListener listener : linkListeners) {
                                listener.onLinkMessage(textMsg);
                            }
                            continue;
                        }
                    }
                    if (customMessage.getMsgType() == TIMElemType.Custom) {
                        // 判断是不是PK相关
                        if (TCPKMessageMgr.getInstance().isPkMessage((BaseCustomMessage) customMessage)) {
                            for (C2CPKListener listener : pkListeners) {
                                listener.onPKMessage((BaseCustomMessage) customMessage);
                            }
                            continue;
                        }


                    }
                    for (C2CPrivateListener listener : privateListeners) {
                        listener.onC2CMessage(customMessage);
                    }

                    break;

                case Group:
                    // The conversation peer of a group message is its group id, which is matched
                    // against each listener's ids.
                    String gid = customMessage.getTimMessage().getConversation().getPeer();
                    for (Map.Entry<GroupMsgListener, List<String>> entry : groupListenerIds.entrySet()) {
                        GroupMsgListener l = entry.getKey();
                        if (l == null)
                            continue;
                        List<String> ids = entry.getValue();
                        // A listener is called once per matching entry, so a list holding the same
                        // id twice delivers the message twice; a listener with no matching id is
                        // skipped.
                        for (String id : ids) {
                            if (gid.equals(id)) {
                                l.onGroupMessage(customMessage, gid);
                            }
                        }

                    }
                    break;
                case System:
                    // Only group system elements are routed; other system messages are parsed and
                    // logged but reach no listener.
                    if (customMessage.getTimElem() instanceof TIMGroupSystemElem) {
                        String groupId = ((TIMGroupSystemElem) customMessage.getTimElem()).getGroupId();
                        LogUtil.debug("群系统消息 groupId-->" + groupId);
                        for (Map.Entry<GroupSystemMsgListener, List<String>> entry : groupSystemListenerIds.entrySet()) {
                            GroupSystemMsgListener l = entry.getKey();
                            List<String> ids = entry.getValue();
                            for (String id : ids) {
                                if (groupId.equals(id)) {
                                    l.onGroupSystemMessage(customMessage, groupId);
                                }
                            }

                        }
                    }


                    break;
            }
        }
        // Returns false for every batch, whatever was dispatched.
        return false;
    }

    public static IMMessage parseMessage(TIMMessage msg) {
        IMMessage customMessage = null;
        // HashSet iteration order is unspecified, so when several parsers accept the same message,
        // which one wins is not fixed; the first non-null result is returned.
        for (IMMessageParser parser : parsers) {
            customMessage = parser.parse(msg);
            if (customMessage != null) {
                break;
            }
        }
        return customMessage;
    }

    public static IMMessage parseRoomMessage(TIMMessage msg) {
        // Returns null without parsing while roomParserEnabled is false.
        return roomParserEnabled ? roomParser.parse(msg) : null;
    }

    public interface C2CLinkListener {
        void onLinkMessage(TextMessage msg);
    }

    public interface C2CPKListener {
        void onPKMessage(BaseCustomMessage msg);
    }


    public interface C2CPrivateListener {
        void onC2CMessage(IMMessage msg);
    }

    public interface GroupMsgListener {
        void onGroupMessage(IMMessage msg, String groupId);
    }

    public interface GroupSystemMsgListener {
        void onGroupSystemMessage(IMMessage msg, String groupId);
    }

}
