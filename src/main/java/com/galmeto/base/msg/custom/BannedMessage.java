/*
 * Carries a chat-muting notice as a custom message. parseData fills the fields from incoming JSON,
 * packValueJson writes the same seven keys back out, and getBannedStr builds the text used for
 * both tips and the conversation preview. That text is phrased by whether the current user is the
 * muted one, the handler (while a guild manager or president), or a bystander.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.UserAction;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BannedMessage extends BaseCustomMessage {
    public String id;
    public int forbidden_uid;
    public String forbidden_nickname;
    public String handler_id;
    public String handler_id_nickname;
    /**
     * Role code of whoever muted the user, turned into a label by getUserTypeLabel.
     */
    public int handler_type;
    /**
     * Mute length in seconds, as getBannedTime divides it by 3600 and 60.
     */
    public int times;

    public BannedMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public BannedMessage() {
        // Builds an outgoing message tagged TYPE_Banned (4001), to be filled and packed.
        super(UserAction.TYPE_Banned);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // opt getters give "" or 0 for missing keys, so parsing never throws.
        id = jsonObject.optString("id");
        forbidden_uid = jsonObject.optInt("forbidden_uid");
        forbidden_nickname = jsonObject.optString("forbidden_nickname");
        handler_id = jsonObject.optString("handler_id");
        handler_id_nickname = jsonObject.optString("handler_id_nickname");
        handler_type = jsonObject.optInt("handler_type");
        times = jsonObject.optInt("times");
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("id", id).put("forbidden_uid", forbidden_uid)
                .put("forbidden_nickname", forbidden_nickname)
                .put("handler_id", handler_id).put("handler_id_nickname", handler_id_nickname)
                .put("handler_type", handler_type).put("times", times);
        return jsonObject;
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
       return getBannedStr(this);
    }

    /**
     * 禁言的提示语
     * 被禁言人是自己
     * 被禁言人不是自己，自己是公会管理员或会长
     * 其他情况
     */
    public static String getBannedStr(BannedMessage bannedMessage){
        String content;
        // handler_id is a String, so the branch below compares it with the user id's text form.
        if (bannedMessage.forbidden_uid== UserInfoManager.INSTANCE.getUserId()){
            //被禁言的一方是自己
            content= String.format("您已被%s禁言%s", GuildInfoManager.INSTANCE.getUserTypeLabel(bannedMessage.handler_type),getBannedTime(bannedMessage.times));
        }else {
            //被禁言的一方是非自己

            if ((GuildInfoManager.INSTANCE.isGuildManager() || GuildInfoManager.INSTANCE.isGuildPresident())
                    && String.valueOf(UserInfoManager.INSTANCE.getUserId()).equals(bannedMessage.handler_id)){
                //自己是公会管理员或会长
                content = String.format("%s已被您禁言%s",bannedMessage.forbidden_nickname, getBannedTime(bannedMessage.times));
            }else {
                //自己不是公会管理员或会长
                content = String.format("%s已被%s禁言%s", bannedMessage.forbidden_nickname,GuildInfoManager.INSTANCE.getUserTypeLabel(bannedMessage.handler_type), getBannedTime(bannedMessage.times));
            }
        }
        return content;
    
    }
    
    private static String getBannedTime(int times){
        // Durations over one hour round up to hours, e.g. 5400 gives "2小时"; exactly 3600 gives 1,
        // so it falls to minutes as "60分钟", and 0 gives "0分钟".
        int temp= (int) Math.ceil(times / 3600.0);
        if (temp>1){
            return temp+"小时";
        }else {
            return (int) Math.ceil(times / 60.0)+"分钟";
        }
    
    }
}
