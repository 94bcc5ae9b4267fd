package com.galmeto.im.msg;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;

/**
 * Wraps any element without reading it: parsing does nothing, building returns the wrapped message
 * unchanged, and the conversation preview is a fixed placeholder string.
 */
public class UnkownMessage extends IMMessage<TIMElem> {

    public UnkownMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    @Override
    public String getConvShowContent() {
        return "未知消息类型";
    }

    @Override
    protected void parseIMMessage(TIMElem timElem) {

    }

    @Override
    public void save() {

    }
}
