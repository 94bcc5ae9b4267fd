package com.galmeto.base.bean;

/**
 * 粉丝/关注列表中的用户(q100/myfans, q100/myconcern)
 */
public class CpncernModel {

    private String uid;
    private String nickname;
    private String avatar;
    private String sign;
    private int level;
    public boolean is_concern; //我是否关注了对方
    private boolean isFollow; //粉丝列表中返回：我是否关注了对方

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSign() {
        return sign;
    }

    public int getLevel() {
        return level;
    }

    public boolean isIs_concern() {
        return is_concern;
    }

    public void setIs_concern(boolean is_concern) {
        this.is_concern = is_concern;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
