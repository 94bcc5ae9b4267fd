// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A message: its elements, and once sent, its sender, id, time and conversation. Each side of a chat holds
 * its own copy (same id and elements): the sender the message it sent, each receiver the copy delivered to it.
 */
public class TIMMessage {
    private final List<TIMElem> elems;
    String sender;
    boolean self;
    boolean read = true;
    TIMConversation conversation;
    long seq;
    String msgId = "";
    long timestamp;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    private int customInt;

    /** A new message of the logged-in user, to fill with elements and send. */
    public TIMMessage() {
        elems = new ArrayList<>();
        sender = TIMManager.getInstance().getLoginUser();
        self = true;
        timestamp = System.currentTimeMillis() / 1000;
    }

    /** A message the cloud itself sends (a group-system notice); it comes from nobody. */
    TIMMessage(String receiver) {
        elems = new ArrayList<>();
        sender = "";
        self = false;
        status = TIMMessageStatus.SendSucc;
        timestamp = System.currentTimeMillis() / 1000;
    }

    private TIMMessage(TIMMessage sent) {
        elems = new ArrayList<>(sent.elems);
        sender = sent.sender;
        self = false;
        seq = sent.seq;
        msgId = sent.msgId;
        timestamp = sent.timestamp;
        status = TIMMessageStatus.SendSucc;
    }

    /** The copy that reaches a receiver. */
    TIMMessage copyFor(String receiver) {
        return new TIMMessage(this);
    }

    /** Adds an element: 0 when added. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    /** The conversation holding this message (null until sent). */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return IMCloud.profile(sender);
    }

    /** Whether the logged-in user sent it. */
    public boolean isSelf() {
        return self;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Removes the message from its conversation (the local copy). */
    public boolean remove() {
        synchronized (IMCloud.class) {
            return conversation != null && conversation.messages.remove(this);
        }
    }

    /** A number the app keeps with its copy of the message (the red envelope status). */
    public void setCustomInt(int value) {
        customInt = value;
    }

    public int getCustomInt() {
        return customInt;
    }

    /** The message in its raw form, read as msg.getElem(i).getText().getContent() (the text bytes). */
    public Msg getMsg() {
        return new Msg();
    }

    public class Msg {
        public Elem getElem(int i) {
            return new Elem(getElement(i));
        }
    }

    public static class Elem {
        private final TIMElem elem;

        Elem(TIMElem elem) {
            this.elem = elem;
        }

        public Text getText() {
            return new Text(elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : "");
        }
    }

    public static class Text {
        private final String text;

        Text(String text) {
            this.text = text == null ? "" : text;
        }

        public byte[] getContent() {
            return text.getBytes(StandardCharsets.UTF_8);
        }
    }
}
