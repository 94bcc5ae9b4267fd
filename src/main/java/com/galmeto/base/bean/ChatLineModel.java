/*
 * Serializable record whose public fields describe one chat line in a room, plus two builders that
 * fill a fresh instance from a UserInfo. The builders never change the instance they are called
 * on, so even a blank ChatLineModel can act as the factory, and only the returned object carries
 * the data. Neither builder sets this object's vipLevel or honuorImg, so those stay null. toString
 * joins every field except isMember into one debug string.
 */
package com.galmeto.base.bean;

import com.quararen.json.JsonUtil;
import com.galmeto.base.helper.UserInfoManager;

import java.io.Serializable;

public class ChatLineModel implements Serializable{
    public int userAction;
    public String userId;
    public String headPic;
    public String normal_Msg;
    public String vipLevel;
    public String nickName;
    public String msg;
    public String honuorImg;
    public boolean isMember;

    @Override
    public String toString() {
        return "ChatLineModel{" + "userAction=" + userAction + ", userId='" + userId + '\'' + ", headPic='" + headPic + '\'' + ", normal_Msg='" + normal_Msg + '\'' + ", vipLevel='" + vipLevel + '\'' + ", nickName='" + nickName + '\'' + ", msg='" + msg + '\'' + ", honuorImg='" +
                honuorImg + '\'' + '}';
    }



    /**
     * Builds the room-entry line: action code 261, the user's id, name and avatar, the entry
     * notice as normal_Msg, and msg holding the JSON form of a MsgModel with level, notice, names,
     * VIP and medal images and VIP level. userInfo, its getVip() result, the user held by
     * UserInfoManager and that user's getMedals() result must all be non-null, since each is
     * dereferenced.
     */
    public ChatLineModel setEnterRoomMedel(UserInfo userInfo) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 261;
        chatLineModel.nickName = userInfo.getNickname();
        chatLineModel.userId = userInfo.getUid();
        chatLineModel.headPic = userInfo.getAvatar();
        chatLineModel.normal_Msg = "进入了直播间";
        chatLineModel.isMember=userInfo.isMember();

        MsgModel msgModel = new MsgModel();
        msgModel.MsgMode(String.valueOf(userInfo.getLevel()), "进入了直播间", userInfo.getNickname(), userInfo.getUid(), userInfo.getVip().getOnimg(), UserInfoManager.INSTANCE.getUserInfo().getMedals().getOnimg(), userInfo.getAdorable(),userInfo.getNickname(),userInfo.getGuard_tag(), userInfo.isMember());
        msgModel.vipLevel = userInfo.getVip().getLevel();
        chatLineModel.msg = JsonUtil.toJson(msgModel);
        return chatLineModel;
    }

    /**
     * Builds a line with action code 268 whose msg is the raw VIP level string, so msg holds JSON
     * for code 261 but plain text for code 268.
     */
    public ChatLineModel setVVipModel(UserInfo userInfo) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 268;
        chatLineModel.nickName = userInfo.getNickname();
        chatLineModel.userId = userInfo.getUid();
        chatLineModel.headPic = userInfo.getAvatar();
        chatLineModel.msg = userInfo.getVip().getLevel();
        chatLineModel.isMember=userInfo.isMember();
        return chatLineModel;
    }


}
