package com.galmeto.im.msg;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;

/**
 * 消息基类：包装一条 TIMMessage 及其展示用的元素（第一个 element）。
 * 收到/拉取的消息用 new Xxx(timMessage).parseFrom() 解析；要发送的消息用无参构造，
 * 子类把自己的 element 加进 timMessage，buildTimMsg() 返回可发送的 TIMMessage。
 * E 是该消息的 element 类型（TIMElem 的子类）；不设上界，Kotlin 侧可写 IMMessage<out Any>。
 */
public abstract class IMMessage<E> {
    protected TIMMessage timMessage;
    protected E timElem;

    public IMMessage() {
        timMessage = new TIMMessage();
    }

    public IMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    /**
     * 解析第一个 element，返回自身
     */
    @SuppressWarnings("unchecked")
    public IMMessage<E> parseFrom() {
        timElem = (E) timMessage.getElement(0);
        parseIMMessage(timElem);
        return this;
    }

    protected abstract void parseIMMessage(E timElem);

    public abstract void save();

    public abstract TIMMessage buildTimMsg();

    /**
     * 会话列表中展示的内容
     */
    public abstract String getConvShowContent();

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public E getTimElem() {
        return timElem;
    }

    public TIMElemType getMsgType() {
        return ((TIMElem) timElem).getType();
    }

    public TIMConversationType getConvType() {
        return timMessage.getConversation().getType();
    }

    public String getSender() {
        return timMessage.getSender();
    }

    /**
     * 发送者的 id
     */
    public String getUserId() {
        return getSender();
    }

    public TIMUserProfile getSenderProfile() {
        return timMessage.getSenderProfile();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public TIMMessageStatus getSendStatus() {
        return timMessage.status();
    }

    /**
     * 同一条消息（同一个 TIMMessage 或相同的消息 id）
     */
    public boolean isTheSame(IMMessage other) {
        return other != null && (timMessage == other.timMessage
                || (!timMessage.getMsgId().isEmpty() && timMessage.getMsgId().equals(other.timMessage.getMsgId())));
    }

    /**
     * 从本地会话中删除
     */
    public boolean remove() {
        return timMessage.remove();
    }

    /**
     * 标记所在会话已读
     */
    public void setRead() {
        timMessage.getConversation().setReadMessage();
    }
}
