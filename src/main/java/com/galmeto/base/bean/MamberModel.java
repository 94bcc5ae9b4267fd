package com.galmeto.base.bean;

/**
 * 直播间观众(live/roommember)
 */
public class MamberModel {

    private String uid;
    private String avatar;
    private String img; //头像框

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImg() {
        return img;
    }
}
