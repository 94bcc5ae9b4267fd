package com.galmeto.base.bean;

/**
 * 主播的本周守护(q103/guardweek)，uid为空表示还没有守护
 */
public class GuardWeek {

    private String uid;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
