/*
 * Red-envelope message carrying a RedEnvelopesInfo. Parsing maps the payload object onto the model
 * with JsonUtil. Packing serialises the model through a Map into a new JSONObject, ignoring the
 * object passed in. The nested Status enum pairs each envelope state with a fixed integer code and
 * maps codes back to states.
 */
package com.galmeto.base.msg.custom;

import com.quararen.json.JsonUtil;
import com.galmeto.base.bean.RedEnvelopesInfo;
import com.galmeto.base.msg.UserAction;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedEnvelopesMessage extends BaseCustomMessage {


    public RedEnvelopesInfo redEnvelopesInfo;

    public RedEnvelopesMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public RedEnvelopesMessage(RedEnvelopesInfo redEnvelopesInfo) {
        super(UserAction.TYPE_RedEnvelopes);
        this.redEnvelopesInfo = redEnvelopesInfo;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        redEnvelopesInfo = JsonUtil.fromJson(jsonObject.toString(), RedEnvelopesInfo.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {

        String jsonStr = JsonUtil.toJson(redEnvelopesInfo);
        // Going through a Map turns the model's JSON string into a JSONObject with the same
        // fields.
        Map<String, Object> map = JsonUtil.fromJson(jsonStr, Map.class);
        return new JSONObject(map);
    }

    @Override
    public String getConvShowContent() {
        return "[红包消息]";
    }

    /**
     * Codes are New 0, Opened 1, RevOver 2 and Overdue 3, and getValue returns the code.
     */
    public enum Status{
        New(0),//新红包
        Opened(1),//已打开
        RevOver(2),//被领完
        Overdue(3);//过期


        private  int type;
        Status(int i){
            type=i;
        }

        public int getValue(){
            return type;
        }

        /**
         * Adds an int overload beside the enum's built-in valueOf(String). Any code outside 0 to
         * 3, such as -1 or 7, maps to Opened rather than failing.
         */
        public static Status valueOf(int value){
            switch (value){
                case 0:
                    return Status.New;
                case 1:
                    return Status.Opened;
                case 2:
                    return Status.RevOver;
                case 3:
                    return Status.Overdue;
                default:
                    return Status.Opened;
            }
        }
    }
}
