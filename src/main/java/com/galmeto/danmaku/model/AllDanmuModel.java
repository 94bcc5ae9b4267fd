package com.galmeto.danmaku.model;

/**
 * 全站广播 normal_broadcast 的消息体
 */
public class AllDanmuModel {
    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private String contents;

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

    public String getContents() {
        return contents;
    }
}
