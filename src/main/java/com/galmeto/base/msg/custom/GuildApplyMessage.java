/*
 * Guild application notice with no payload fields. Parsing reads nothing, packing returns the
 * given object unchanged, and the conversation list shows a fixed request text.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.msg.UserAction;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildApplyMessage extends BaseCustomMessage {


    public GuildApplyMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    /**
     * Outgoing form, tagged with the apply action code.
     */
    public GuildApplyMessage() {
        super(UserAction.TYPE_APPLY);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        return jsonObject;
    }

    @Override
    public String getConvShowContent() {
        return "我申请了您的公会，请您查收！";
    }

}
