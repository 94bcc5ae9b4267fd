package com.galmeto.module.chat.bean;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

public class ConversationItem {

    public String      peer     = "";
    public String      userName = "";
    public String      faceUrl  = "";
    public String      message  = "";
    public long        time;
    public boolean     isRead;
    public int topType = TopType.Normal;//置顶
    public boolean hasDraft;
    public String  draftStr;
    public TIMConversation timConversation;
    public TIMConversationType getConvType() {
        return timConversation.getType();
    }

    public long getUnreadMessageNum() {
        return timConversation.getUnreadMessageNum();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConversationItem) {
            return peer.equals(((ConversationItem) obj).peer);
        }
        return super.equals(obj);
    }


}
