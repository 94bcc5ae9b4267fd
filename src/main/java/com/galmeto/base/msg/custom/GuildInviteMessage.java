/*
 * Guild invitation carrying an InviteModel, moved to and from JSON through JsonUtil. Parsing maps
 * the whole payload object onto the model. Packing serialises the model and rebuilds it as a
 * JSONObject through an intermediate Map, ignoring the object passed in.
 */
package com.galmeto.base.msg.custom;

import com.quararen.json.JsonUtil;
import com.galmeto.base.bean.InviteModel;
import com.galmeto.base.msg.UserAction;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildInviteMessage extends BaseCustomMessage {
    public InviteModel inviteModel;

    public GuildInviteMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GuildInviteMessage(InviteModel inviteModel) {
        super(UserAction.TYPE_GONGHUI);
        this.inviteModel = inviteModel;

    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        inviteModel = JsonUtil.fromJson(jsonObject.toString(), InviteModel.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        // Converting through a Map yields a JSONObject with the same fields as the model's JSON
        // string.
        String jsonStr = JsonUtil.toJson(inviteModel);
        Map<String, Object> map = JsonUtil.fromJson(jsonStr, Map.class);
        return new JSONObject(map);

    }

    @Override
    public String getConvShowContent() {
        return "[公会邀请]";
    }
}
