package com.galmeto.im.msg;

import com.tencent.TIMMessage;

import org.json.JSONObject;

/**
 * Group system message that ignores its payload, keeping only the fields the base class reads,
 * such as the group id, and showing an empty conversation preview.
 */
public class DefaultGroupSystemMessage extends BaseGroupSystemMessage {
    public DefaultGroupSystemMessage(TIMMessage message) {
        super(message);
    }

    public DefaultGroupSystemMessage(int userAction) {
        super(userAction);
    }

    @Override
    protected void parseData(JSONObject object) {

    }

    @Override
    public String getConvShowContent() {
        return "";
    }
}
