package com.galmeto.base.bean;

/**
 * 公会资料(q103/getOrganizeInfo)
 */
public class GuildInfoModel {

    private String name;
    private String cover;
    private String statement; //公会宣言

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getStatement() {
        return statement;
    }
}
