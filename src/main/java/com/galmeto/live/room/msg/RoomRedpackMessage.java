/*
 * Custom IM message that carries a RedpacketModel as its JSON payload: one constructor wraps a
 * received TIMMessage, and the other builds an outgoing message from a model.
 */
package com.galmeto.live.room.msg;

import com.quararen.json.JsonUtil;
import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRedpackMessage extends BaseCustomMessage {
    public RedpacketModel redpacket;

    public RoomRedpackMessage(TIMMessage message) {
        super(message);
    }

    public RoomRedpackMessage(RedpacketModel redpacket) {
        // custom message type of a room red packet
        super(277);
        this.redpacket = redpacket;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Serialises the JSON object to text and lets JsonUtil map it onto a RedpacketModel.
        redpacket = JsonUtil.fromJson(data.toString(), RedpacketModel.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject data) throws JSONException {
        // Builds the payload from the model alone, turning it into a JSON string that is read back
        // as a Map.
        Map hashMap = JsonUtil.fromJson(JsonUtil.toJson(redpacket), Map.class);
        return new JSONObject(hashMap);
    }

    @Override
    public String getConvShowContent() {
        return "";
    }
}
