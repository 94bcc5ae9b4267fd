package com.galmeto.base.bean;

/**
 * PK中贡献榜头像，uid为0表示空位
 */
public class PKAvatarBean {

    private int uid;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }
}
