package com.galmeto.base.bean;

/**
 * 排行榜(q101/chart)
 */
public class RankingListModel {

    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private String numval; //魅力值/财富值
    private String familyLevel; //家族榜的家族等级 A/B/C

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

    public String getFamilyLevel() {
        return familyLevel;
    }
}
