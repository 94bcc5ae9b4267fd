/*
 * Notice that a guild invitation was accepted, holding the inviter id, the inviter name and the
 * guild id. Outgoing copies are built with all three and packed under the keys of the same names,
 * while parsed copies read back only name. The tip and the conversation text depend on whether the
 * current user sent the message.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.msg.UserAction;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildInviteAcceptMessage extends BaseCustomMessage {
    /**
     * 邀请人的UserId
     */
    public int userId;
    /**
     * 邀请人的Name
     */
    public String name;
    /**
     * 公会id
     */
    public String groupId;


    public GuildInviteAcceptMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    /**
     * Outgoing form, tagged with TYPE_ACCEPT.
     */
    public GuildInviteAcceptMessage(int userId, String name, String groupId) {
        super(UserAction.TYPE_ACCEPT);
        this.userId = userId;
        this.name = name;
        this.groupId = groupId;
    }

    /**
     * The tip reuses the conversation text.
     */
    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Only name is read from the payload; userId and groupId keep their defaults, 0 and null,
        // on parsed messages.
        name = jsonObject.optString("name");
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("userId", userId)//邀请人的id
                .put("name", name)//邀请人的姓名
                .put("groupId", groupId);//公会的id
        return jsonObject;
    }

    @Override
    public String getConvShowContent() {
        // The text is picked by isSelf(), so the sender and the receiver see different sentences.
        return isSelf() ? "我同意加入当前公会" : "对方已同意邀请";
    }


}
