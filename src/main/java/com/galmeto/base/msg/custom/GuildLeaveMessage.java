/*
 * Notice that a member was removed from a guild, holding the member name, the member id as a
 * string and the guild id. The three fields are written to and read from the payload under the
 * same keys in both directions. The tip and the conversation list show the same sentence naming
 * the member.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.msg.UserAction;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildLeaveMessage extends BaseCustomMessage {

    /**
     * 退出人Name
     */
    public String name;

    /**
     * 退出人Id
     */
    public String userId;

    /**
     * 公会id
     */
    public String groupId;

    public GuildLeaveMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GuildLeaveMessage(String userId, String name, String groupId) {
        super(UserAction.TYPE_LEAVE);
        this.userId = userId;
        this.name = name;
        this.groupId = groupId;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        groupId = jsonObject.optString("groupId");
        name = jsonObject.optString("name");
        // userId is read as a string here, unlike the int id in the join and accept notices.
        userId = jsonObject.optString("userId");
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        // put returns the same object, so the chain fills the given object in place.
        jsonObject.put("groupId", groupId)
                .put("name", name)
                .put("userId", userId);
        return jsonObject;
    }

    @Override
    public String getConvShowContent() {
        return String.format("%s已被请离本公会", name);
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }
}
