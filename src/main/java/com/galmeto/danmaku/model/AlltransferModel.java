package com.galmeto.danmaku.model;

import com.galmeto.base.bean.LiveModel;

/**
 * 传送门 normal_transfer / normal_redpacket 的消息体：谁在哪个直播间发的什么，点击可去那个直播间
 */
public class AlltransferModel {
    private String uid;
    private String nickname;
    private String avatar;
    private String contents;
    private LiveModel live;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContents() {
        return contents;
    }

    public LiveModel getLive() {
        return live;
    }
}
