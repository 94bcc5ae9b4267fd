package com.galmeto.base.bean;

/**
 * 我的公会详情(q103/myOrganizeInfo)
 */
public class GuildDetailsModel {

    private String organize_id; //公会id
    private String name;
    private String cover;
    private String statement; //公会宣言
    private int level; //公会等级 1~4
    private int membernum; //成员数(含会长)
    private int max_membernum; //成员上限
    private String group_id; //公会群组id
    private String owner_uid; //会长
    private String owner_nickname;
    private String owner_avatar;
    private int admin_num; //管理员数
    private int organize_user_type; //我在公会中的身份 UserType

    public String getOrganize_id() {
        return organize_id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getStatement() {
        return statement;
    }

    public int getLevel() {
        return level;
    }

    public int getMembernum() {
        return membernum;
    }

    public int getMax_membernum() {
        return max_membernum;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public String getOwner_nickname() {
        return owner_nickname;
    }

    public String getOwner_avatar() {
        return owner_avatar;
    }

    public int getAdmin_num() {
        return admin_num;
    }

    public int getOrganize_user_type() {
        return organize_user_type;
    }
}
