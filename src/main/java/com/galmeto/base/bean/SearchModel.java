package com.galmeto.base.bean;

/**
 * 搜索结果/推荐的用户(q100/search, q100/searchintlis)
 */
public class SearchModel {

    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private boolean isFollow; //是否已关注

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

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }
}
