/*
 * Converts group system notifications into typed messages by reading the first element's user data
 * as text. For the custom-info subtype, that text is parsed as JSON with a userAction code, which
 * maps red-envelope opening and unbanning to their own classes. Text that is not JSON becomes a
 * session system message unless it contains "openlogin|". Every other case returns null.
 */
package com.galmeto.base.msg;

import android.text.TextUtils;

import com.galmeto.base.msg.system.OpenRedEnvelopesMessage;
import com.galmeto.base.msg.system.SessionSystemMsg;
import com.galmeto.base.msg.system.UnBannedMessage;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.parse.IMMessageParser;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSystemMessageParser implements IMMessageParser {
    @Override
    public IMMessage parse(TIMMessage message) {
        if (message != null && message.getElementCount() > 0) {
            TIMElem elem = message.getElement(0);
            TIMElemType timElemType = elem.getType();
            if (timElemType == TIMElemType.GroupSystem) {
                TIMGroupSystemElem sysElem = (TIMGroupSystemElem) elem;
                // The bytes are decoded with the platform default charset, and empty text ends
                // parsing at once.
                String content = new String(sysElem.getUserData());
                if (TextUtils.isEmpty(content)) {
                    return null;
                }
                // Other subtypes are ignored and reach the null return.
                if (sysElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // A missing or non-numeric userAction reads as 0.
                        int type = jsonObject.optInt(CustomMessageParser.KEY_TYPE, 0);
                        if (type == UserAction.TYPE_ACCEPT_RedEnvelopes) {
                            //红包信息
                            return new OpenRedEnvelopesMessage(message).parseFrom();
                        } else if (type == UserAction.TYPE_un_banned) {
                            // Valid JSON with any other action code reaches the final null; only
                            // the JSON exception path can produce a SessionSystemMsg.
                            return new UnBannedMessage(message).parseFrom();
                        }

                    } catch (JSONException e) {
                        //非 JSON 内容按会话系统消息处理，openlogin 消息忽略
                        if (!content.contains("openlogin|")) {
                            return new SessionSystemMsg(message).parseFrom();
                        }
                    }
                }
            }
        }

        return null;
    }
}
