package com.galmeto.base.bean;

/**
 * 粉丝贡献榜(q101/newguardlist)
 */
public class GuardianModel {

    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private String numval; //贡献值

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getNumval() {
        return numval;
    }
}
