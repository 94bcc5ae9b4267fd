package com.galmeto.base.bean;

/**
 * 申请加入公会的用户(q103/organizeApplyList)
 */
public class ApplyMemberModel {

    private int uid;
    private String nickname;
    private String avatar;
    private int level;
    private long init_time; //申请时间，秒
    private int unreadCount; //未处理的申请数(本地)

    public int getUid() {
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

    public long getInit_time() {
        return init_time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
