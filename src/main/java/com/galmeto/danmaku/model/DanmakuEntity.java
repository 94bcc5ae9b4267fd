package com.galmeto.danmaku.model;

import com.galmeto.base.bean.UserInfo;

/**
 * 弹幕：type 0 直播间弹幕，1 全站广播
 */
public class DanmakuEntity {
    public int type;
    public String msg;
    public String headPic;
    public String userId;
    public int level;
    public String nickName;

    public DanmakuEntity() {
    }

    public DanmakuEntity(DanmakuEntity other) {
        this.type = other.type;
        this.msg = other.msg;
        this.headPic = other.headPic;
        this.userId = other.userId;
        this.level = other.level;
        this.nickName = other.nickName;
    }

    /**
     * 用当前用户的信息填好一条弹幕
     */
    public DanmakuEntity Danmaku(UserInfo userInfo, String message, int type) {
        this.type = type;
        this.msg = message;
        this.headPic = userInfo.getAvatar();
        this.userId = userInfo.getUid();
        this.level = userInfo.getLevel();
        this.nickName = userInfo.getNickname();
        return this;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
