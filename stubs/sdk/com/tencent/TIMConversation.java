// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation of one account with a peer (a user for C2C, a group id for Group, "" for System), kept by
 * the IM cloud with its messages, unread state and draft. One got before logging in belongs to nobody: it
 * sends nothing and holds nothing.
 */
public class TIMConversation {
    final String owner;
    final TIMConversationType type;
    final String peer;
    /** Oldest first. */
    final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<? super TIMMessage> callBack) {
        IMCloud.send(this, msg, callBack);
    }

    /** Marks all the messages read. */
    public void setReadMessage() {
        synchronized (IMCloud.class) {
            for (TIMMessage msg : messages) {
                msg.read = true;
            }
        }
    }

    public long getUnreadMessageNum() {
        synchronized (IMCloud.class) {
            long n = 0;
            for (TIMMessage msg : messages) {
                if (!msg.read && !msg.isSelf()) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The latest count messages, the newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        synchronized (IMCloud.class) {
            List<TIMMessage> list = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
                list.add(messages.get(i));
            }
            return list;
        }
    }

    /** Up to count messages older than lastMsg (the latest ones when it is null), the newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> list = new ArrayList<>();
        synchronized (IMCloud.class) {
            int from = messages.size() - 1;
            if (lastMsg != null) {
                int at = messages.indexOf(lastMsg);
                if (at < 0) {
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).seq == lastMsg.seq) {
                            at = i;
                        }
                    }
                }
                from = at < 0 ? -1 : at - 1;
            }
            for (int i = from; i >= 0 && list.size() < count; i--) {
                list.add(messages.get(i));
            }
        }
        IMCloud.value(callBack, list);
    }

    /** The draft (an empty one when there is none). */
    public TIMMessageDraft getDraft() {
        return draft != null ? draft : new TIMMessageDraft();
    }

    /** Sets the draft; null or an empty one clears it. */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public boolean hasDraft() {
        return draft != null && draft.getUserDefinedData().length > 0;
    }

    long lastSeq() {
        synchronized (IMCloud.class) {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).seq;
        }
    }
}
