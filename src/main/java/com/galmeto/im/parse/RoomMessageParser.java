/*
 * Turns a room message into an app message by the type of its first element, so group system and
 * custom elements each get their own message class and build themselves through parseFrom.
 */
package com.galmeto.im.parse;

import com.galmeto.im.msg.DefaultCustomMessage;
import com.galmeto.im.msg.DefaultGroupSystemMessage;
import com.galmeto.im.msg.IMMessage;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

public class RoomMessageParser implements IMMessageParser {

    @Override
    public IMMessage parse(TIMMessage timMessage) {
        if (timMessage != null && timMessage.getElementCount() > 0) {
            //只取第一个element作为消息展示
            TIMElem elem = timMessage.getElement(0);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.GroupSystem) {
                //群系统消息
                return new DefaultGroupSystemMessage(timMessage).parseFrom();
            } else if (elemType == TIMElemType.Custom) {
                //群自定义消息
                return new DefaultCustomMessage(timMessage).parseFrom();
            }
        }
        // Null is returned for a null message, for one with no elements, and for a first element
        // of any other type, so callers must check for it.
        return null;
    }
}
