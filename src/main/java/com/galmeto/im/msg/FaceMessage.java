package com.galmeto.im.msg;

import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;

/**
 * 表情消息
 */
public class FaceMessage extends IMMessage<TIMFaceElem> {
    private int index;

    public FaceMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    protected void parseIMMessage(TIMFaceElem timElem) {
        index = timElem.getIndex();
    }

    @Override
    public void save() {

    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    @Override
    public String getConvShowContent() {
        return "[表情]";
    }
}
