/*
 * Holds one chat-room message: the sender's level, badges and ids, plus data for likes, dice, room
 * entry, gifts, whispers and @-mentions. The String fields are public and start as empty strings.
 * The constructors fill different subsets for different message kinds. The ones that take a
 * UserInfo turn its manager flag into one of two text labels in isManagerStr. The two void MsgMode
 * methods refill an existing object instead and take vipLevel from the logged-in user held by
 * UserInfoManager. The fields also have getters and setters, so direct access and accessors read
 * and write the same state.
 */
package com.galmeto.base.bean;

import com.galmeto.base.helper.UserInfoManager;

import java.io.Serializable;

/**
 * Implements Serializable, so every field must stay serializable; all current fields are String or
 * boolean.
 */
public class MsgModel implements Serializable {

    /**
     * 用户等级
     */
    public String level = "";
    /**
     * vip等级
     */
    public String vipLevel = "";
    /**
     * 用户发言
     */
    public String normal_Msg = "";
    /**
     * 点赞
     */
    public String n_loveMsg = "";
    /**
     * 摇色子
     */
    public String diceNum = "";
    /**
     * 用户进入房间
     */
    public String enterRoom = "";
    /**
     * 点赞用户id
     */
    public  String n_SendUid = "";
    /**
     * 被点赞用户的id
     */
    public String n_Followuid = "";
    /**
     * 是否是超管
     */
    public String isManagerStr = "";
    /**
     * 礼物名称
     */
    public String giftName = "";
    /**
     * 礼物的地址
     */
    public String giftUrl = "";
    /**
     * 用户的id
     */
    public String uid = "";
    /**
     * 荣誉勋章
     */
    public String honuor = "";
    /**
     * 靓号等级
     */
    public String vip_2 = "";
    /**
     * 财富等级
     */
    public String onuse_2 = "";
    /**
     * 可爱勋章
     */
    public String adorable = "";
    /**
     * 守护
     */
    public String guardName = "";
    /**
     * 私聊标记
     */
    public String whisper_cmd = "";
    /**
     * 被@人员的id
     */
    public String whisperToId = "";
    /**
     * 用户名称
     */
    public String sendToName = "";
    /**
     * 发送@的消息
     */
    public String atString = "";
    /**
     * 是否是会员
     */
    public boolean isMember = false;

    /**
     * Leaves every String field empty and isMember false, so the object can be filled afterwards
     * through the MsgMode methods or the setters.
     */
    public MsgModel() { }

    /**
     * Sets only level and the text, so isManagerStr stays empty; an object built here cannot be
     * told apart as manager or non-manager, unlike one built by the constructors that take a
     * UserInfo.
     */
    public MsgModel(String level, String normal_Msg) {
        this.level = level;
        this.normal_Msg = normal_Msg;
    }

    /**
     * Builds a plain chat line. The gift, whisper, @ and like fields stay empty, and isMember
     * stays false.
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfo userInfo, String uid, String vip_2, String onuse_2, String adorable, String guardName) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        // userInfo must not be null, since isManager is called on it. The result is kept only as
        // one of two fixed text labels, not as a boolean.
        if (userInfo.isManager()){
            isManagerStr = "是超管";
        }else {
            isManagerStr = "不是超管";
        }
        this.uid = uid;
        this.vip_2 = vip_2;
        this.onuse_2 = onuse_2;
        this.adorable = adorable;
        this.guardName = guardName;
    }

    /**

     * 礼物数据
     * @param level 等级
     * @param vipLevel vip等级
     * @param normal_Msg 发的消息
     * @param userInfo 是否是管理
     * @param uid 用户的id
     * @param vip_2 靓号
     * @param onuse_2 财富等级
     * @param adorable 可爱勋章
     * @param giftName 礼物名称
     * @param giftUrl 礼物地址
     * @param guardName 守护
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfo userInfo, String uid, String vip_2, String onuse_2, String adorable, String giftName, String giftUrl, String guardName) {
        // Same as the chat constructor, but it also stores the gift name and gift address. In this
        // parameter list guardName comes last, after giftName and giftUrl, so callers passing
        // strings by position must keep that order.
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        if (userInfo.isManager()){
            isManagerStr = "是超管";
        }else {
            isManagerStr = "不是超管";
        }
        this.uid = uid;
        this.vip_2 = vip_2;
        this.onuse_2 = onuse_2;
        this.adorable = adorable;
        this.giftName = giftName;
        this.giftUrl = giftUrl;
        this.guardName = guardName;
    }


    /**
     * Fullest constructor: the chat fields plus whisper_cmd, whisperToId, sendToName, atString and
     * isMember. Here guardName comes before the whisper fields, unlike the gift constructor, where
     * it is last.
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfo userInfo, String uid, String vip_2, String onuse_2, String adorable, String guardName, String whisper_cmd, String whisperToId,String sendToName,String atString, boolean isMember) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        if (userInfo.isManager()){
            isManagerStr = "是超管";
        }else {
            isManagerStr = "不是超管";
        }
        this.uid = uid;
        this.vip_2 = vip_2;
        this.onuse_2 = onuse_2;
        this.adorable = adorable;
        this.guardName = guardName;
        this.whisper_cmd = whisper_cmd;
        this.whisperToId = whisperToId;
        this.sendToName = sendToName;
        this.atString = atString;
        this.isMember = isMember;
    }

    /**
     * Same fields as the nine-argument chat constructor, plus isMember.
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfo userInfo, String uid, String vip_2, String onuse_2, String adorable, String guardName, boolean isMember) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        if (userInfo.isManager()){
            isManagerStr = "是超管";
        }else {
            isManagerStr = "不是超管";
        }
        this.uid = uid;
        this.vip_2 = vip_2;
        this.onuse_2 = onuse_2;
        this.adorable = adorable;
        this.guardName = guardName;
        this.isMember = isMember;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getNormal_Msg() {
        return normal_Msg;
    }

    public void setNormal_Msg(String normal_Msg) {
        this.normal_Msg = normal_Msg;
    }

    public String getN_loveMsg() {
        return n_loveMsg;
    }

    public void setN_loveMsg(String n_loveMsg) {
        this.n_loveMsg = n_loveMsg;
    }

    public String getDiceNum() {
        return diceNum;
    }

    public void setDiceNum(String diceNum) {
        this.diceNum = diceNum;
    }

    public String getEnterRoom() {
        return enterRoom;
    }

    public void setEnterRoom(String enterRoom) {
        this.enterRoom = enterRoom;
    }



    public String getN_SendUid() {
        return n_SendUid;
    }

    public void setN_SendUid(String n_SendUid) {
        this.n_SendUid = n_SendUid;
    }

    public String getN_Followuid() {
        return n_Followuid;
    }

    public void setN_Followuid(String n_Followuid) {
        this.n_Followuid = n_Followuid;
    }

    /**
     * Returns one of the two label texts set by the constructors, not a boolean. It is empty when
     * the object came from the no-argument or two-argument constructor and was never set.
     */
    public String getIsManagerStr() {
        return isManagerStr;
    }

    public void setIsManagerStr(String isManagerStr) {
        this.isManagerStr = isManagerStr;
    }

    public String getHonuor() {
        return honuor;
    }

    public void setHonuor(String honuor) {
        this.honuor = honuor;
    }



    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVip_2() {
        return vip_2;
    }

    public void setVip_2(String vip_2) {
        this.vip_2 = vip_2;
    }

    public String getOnuse_2() {
        return onuse_2;
    }

    public void setOnuse_2(String onuse_2) {
        this.onuse_2 = onuse_2;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getGuardName() {
        return guardName;
    }

    public void setGuardName(String guardName) {
        this.guardName = guardName;
    }

    public String getWhisper_cmd() {
        return whisper_cmd;
    }

    public void setWhisper_cmd(String whisper_cmd) {
        this.whisper_cmd = whisper_cmd;
    }

    public String getWhisperToId() {
        return whisperToId;
    }

    public void setWhisperToId(String whisperToId) {
        this.whisperToId = whisperToId;
    }

    public String getSendToName() {
        return sendToName;
    }

    public void setSendToName(String sendToName) {
        this.sendToName = sendToName;
    }

    public String getAtString() {
        return atString;
    }

    public void setAtString(String atString) {
        this.atString = atString;
    }

    public boolean getIsMember() {
        return isMember;
    }

    public void setIsMember(boolean member) {
        isMember = member;
    }

    /**
     * vip等级取自当前登录用户
     */
    public void MsgMode(String level, String normal_Msg,String enterRoom,String uid, String vip_2, String onuse_2,String adorable,String n_loveMsg, String guardName) {
        // This is a void method, not a constructor: it overwrites fields on an object that already
        // exists. isManagerStr, the gift fields and the whisper fields keep their earlier values.
        this.level = level;
        // The caller cannot choose vipLevel; it is read from the logged-in user through
        // UserInfoManager. So a message about another user still carries the current user's VIP
        // level. getUserInfo() and getVip() must both return non-null for this line to run.
        this.vipLevel = UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel();
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        this.uid = uid;
        this.vip_2 = vip_2;
        this.onuse_2 = onuse_2;
        this.adorable = adorable;
        this.n_loveMsg = n_loveMsg;
        this.guardName = guardName;
    }

    public void MsgMode(String level, String normal_Msg,String enterRoom,String uid, String vip_2, String onuse_2,String adorable,String n_loveMsg, String guardName, boolean isMember) {
        // Same refill as the nine-argument MsgMode, plus isMember. Fields it does not name, such
        // as isManagerStr, giftName and the whisper fields, are left as they were.
        this.level = level;
        // Same lookup of the logged-in user's VIP level as in the other MsgMode.
        this.vipLevel = UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel();
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        this.uid = uid;
        this.vip_2 = vip_2;
        this.onuse_2 = onuse_2;
        this.adorable = adorable;
        this.n_loveMsg = n_loveMsg;
        this.guardName = guardName;
        this.isMember = isMember;
    }

}
