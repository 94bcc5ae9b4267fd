/*
 * Notice that a guild invitation was refused. It carries no payload and returns the given object
 * unchanged when packed. It shows a text chosen by whether the current user sent it, used for both
 * the tip and the conversation list.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.msg.UserAction;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildInviteRefuseMessage extends BaseCustomMessage {

    public GuildInviteRefuseMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GuildInviteRefuseMessage() {
        super(UserAction.TYPE_AGREE);
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        return isSelf() ? "您拒绝加入当前公会" : "对方已拒绝邀请";
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {

    }
}
