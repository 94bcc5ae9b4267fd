package com.galmeto.base;

/**
 * 创建/修改公会(q103/editOrganizeDatum)的结果
 */
public class CreateGuildModel {

    private String group_id; //公会群组id

    public String getGroup_id() {
        return group_id;
    }
}
