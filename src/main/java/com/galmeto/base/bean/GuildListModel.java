package com.galmeto.base.bean;

/**
 * 公会列表(q103/organizeList)
 */
public class GuildListModel {

    private String uid; //公会id
    private String name;
    private String cover;
    private String level; //公会等级 1~4
    private String membernum; //成员数
    private String status; //0:可申请 1:已申请 2:已满

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getLevel() {
        return level;
    }

    public String getMembernum() {
        return membernum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
