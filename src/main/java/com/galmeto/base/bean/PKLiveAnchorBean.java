package com.galmeto.base.bean;

/**
 * 可PK的主播(live/canPKLiveAnchorList)
 */
public class PKLiveAnchorBean {

    private String uid;
    private String nickname;
    private String avatar;
    private int level;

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
}
