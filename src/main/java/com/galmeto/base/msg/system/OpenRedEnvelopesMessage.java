/*
 * Group system message saying that someone grabbed a red envelope. parseData reads the grabber's
 * and sender's ids and nicknames from the JSON payload. The tip and the conversation preview share
 * one string, whose wording depends on whether the current user sent the envelope.
 */
package com.galmeto.base.msg.system;

import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.msg.BaseGroupSystemMessage;
import com.tencent.TIMMessage;

import org.json.JSONObject;

public class OpenRedEnvelopesMessage extends BaseGroupSystemMessage {

    //谁抢的红包
    public int geter_id;
    //谁抢的红包
    public String geter_nickname;
    //谁发的红包
    public int sender_id;
    //谁发的红包
    public String sender_nickname;


    public OpenRedEnvelopesMessage(TIMMessage msg) {
        super(msg);
    }

    public OpenRedEnvelopesMessage() {
        super(3000);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // optInt and optString give 0 and an empty string for missing keys instead of throwing.
        geter_id = jsonObject.optInt("geter_id");
        geter_nickname = jsonObject.optString("geter_nickname");
        sender_id = jsonObject.optInt("sender_id");
        sender_nickname = jsonObject.optString("sender_nickname");
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        return getOpenRedEnvelopesTips(this);
    }

    public static String getOpenRedEnvelopesTips(OpenRedEnvelopesMessage msg) {
        if (msg == null) {
            return "";
        }
        // If the logged-in user sent it, the text names the grabber; otherwise it names the sender
        // as the one whose envelope the user took.
        if (msg.sender_id == UserInfoManager.INSTANCE.getUserId()) {
            return String.format("%s抢了你的红包", msg.geter_nickname);
        } else {
            return String.format("你抢了%s发的红包", msg.sender_nickname);
        }
    }
}
