package com.galmeto.im.msg;

import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom message with no value payload: it parses nothing, and because packValueJson returns null
 * it builds an envelope holding only userAction; its conversation preview is empty.
 */
public class DefaultCustomMessage extends BaseCustomMessage {
    public DefaultCustomMessage(TIMMessage message) {
        super(message);
    }

    public DefaultCustomMessage(int userAction) {
        super(userAction);
    }

    @Override
    protected JSONObject packValueJson(JSONObject object) throws JSONException {
        return null;
    }

    @Override
    protected void parseData(JSONObject object) {

    }

    @Override
    public String getConvShowContent() {
        return "";
    }

}
