/*
 * Live-start reminder carrying a LiveModel. Parsing maps the payload object onto the model with
 * JsonUtil. Packing serialises the model and rebuilds it as a JSONObject through an intermediate
 * Map, ignoring the object passed in. The conversation list shows a fixed tag.
 */
package com.galmeto.base.msg.custom;

import com.quararen.json.JsonUtil;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.msg.UserAction;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveOpenBroadcastMessage extends BaseCustomMessage {

    public LiveModel liveModel;

    public LiveOpenBroadcastMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public LiveOpenBroadcastMessage(LiveModel liveModel) {
        super(UserAction.TYPE_BROADCAST);
        this.liveModel = liveModel;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        liveModel = JsonUtil.fromJson(jsonObject.toString(), LiveModel.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        String jsonStr = JsonUtil.toJson(liveModel);
        // The Map conversion gives a JSONObject with the same fields as the model's JSON.
        Map<String, Object> map = JsonUtil.fromJson(jsonStr, Map.class);
        return new JSONObject(map);
    }

    @Override
    public String getConvShowContent() {
        return "[开播提醒]";
    }
}
