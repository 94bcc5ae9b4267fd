package com.galmeto.base.bean;

/**
 * 房间管理员/禁言/黑名单列表中的用户(live/groupadmin, live/groupmanage)
 */
public class ManagerModel {

    private String uid;
    private String nickname;
    private String avatar;
    private String join_time; //设置时间，秒

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJoin_time() {
        return join_time;
    }
}
