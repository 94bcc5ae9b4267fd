/*
 * Group system message built from a TIM message, or with no arguments by passing 4000 to the base
 * constructor. It parses forbidden_uid, but its tip and preview are always one fixed unban notice.
 */
package com.galmeto.base.msg.system;

import com.galmeto.im.msg.BaseGroupSystemMessage;
import com.tencent.TIMMessage;

import org.json.JSONObject;

public class UnBannedMessage extends BaseGroupSystemMessage {

    public int forbidden_uid;


    public UnBannedMessage(TIMMessage msg) {
        super(msg);
    }

    public UnBannedMessage() {
        super(4000);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        forbidden_uid = jsonObject.optInt("forbidden_uid");
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        return "您已被解禁";
    }

}
