/*
 * Turns incoming IM messages whose first element is a custom element into typed message objects.
 * The class is chosen by the integer userAction field of the JSON payload, and each message class
 * then reads its own fields through parseFrom. Messages that are not custom, that carry unparsable
 * JSON or that have an unknown action come back as null. packData builds the same kind of envelope
 * for outgoing payloads.
 */
package com.galmeto.base.msg;

import com.galmeto.base.msg.custom.BannedMessage;
import com.galmeto.base.msg.custom.GuildApplyMessage;
import com.galmeto.base.msg.custom.GuildInviteAcceptMessage;
import com.galmeto.base.msg.custom.GuildInviteMessage;
import com.galmeto.base.msg.custom.GuildInviteRefuseMessage;
import com.galmeto.base.msg.custom.GuildJoinMessage;
import com.galmeto.base.msg.custom.GuildLeaveMessage;
import com.galmeto.base.msg.custom.LiveOpenBroadcastMessage;
import com.galmeto.base.msg.custom.RedEnvelopesMessage;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.parse.IMMessageParser;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 userAction 类型解析自定义消息
 */
public class CustomMessageParser implements IMMessageParser {
    /**
     * Key under which the action-specific payload object sits inside the envelope.
     */
    public static final String KEY_DATA = "value";
    /**
     * Key of the integer action code that selects the message class.
     */
    public static final String KEY_TYPE="userAction";



    /**
     * Builds {"userAction": type, "value": data} as a string, and leaves out the "value" key when
     * data is null. For example, type 5 with no data gives {"userAction":5}. Any exception is
     * logged and yields an empty string instead of being thrown.
     */
    public static String packData(@UserAction int type, JSONObject data){
        try {
           JSONObject jsonObject=new JSONObject();
            jsonObject.put(KEY_TYPE,type);
            if (data!=null){
                jsonObject.put(KEY_DATA,data);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public IMMessage parse(TIMMessage message) {
        // Only the first element is inspected, and a message with no elements returns null.
        if (message != null && message.getElementCount() > 0) {
            TIMElem elem = message.getElement(0);
            TIMElemType timElemType = elem.getType();
            if (timElemType == TIMElemType.Custom) {
                TIMCustomElem timCustomElem = (TIMCustomElem) elem;
                byte[] data = timCustomElem.getData();
                // The bytes are decoded with the platform default charset.
                String content = new String(data);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optInt returns 0 when the key is missing or not numeric, so such a payload
                    // goes to whichever branch matches 0, or to none.
                    int type=jsonObject.optInt(KEY_TYPE);
                    // The banned action is tested before the switch, so a code that equals both it
                    // and a switch case goes to BannedMessage.
                    if (type==UserAction.TYPE_Banned){
                        //禁言
                        return new BannedMessage(message).parseFrom();
                    }
                    // Action codes not listed here fall out of the switch and reach the null
                    // return.
                    switch (type){
                        case UserAction.TYPE_GONGHUI://公会邀请
                            return new GuildInviteMessage(message).parseFrom();
                        case UserAction.TYPE_AGREE://对方同意邀请
                            return new GuildInviteAcceptMessage(message).parseFrom();
                        case UserAction.TYPE_REFUSE://对方不同意邀请
                            return new GuildInviteRefuseMessage(message).parseFrom();
                        case UserAction.TYPE_BROADCAST://开播提醒
                            return new LiveOpenBroadcastMessage(message).parseFrom();
                        case UserAction.TYPE_ACCEPT://接受申请
                            return new GuildJoinMessage(message).parseFrom();
                        case UserAction.TYPE_APPLY://申请公会
                            return new GuildApplyMessage(message).parseFrom();
                        case UserAction.TYPE_LEAVE://离开公会
                            return new GuildLeaveMessage(message).parseFrom();
                        case UserAction.TYPE_RedEnvelopes://红包
                            return new RedEnvelopesMessage(message).parseFrom();

                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the method then returns null.
                    e.printStackTrace();
                }

            }
        }

        return null;
    }


}
