/*
 * Public fields for a user's id, organize id, group id and role code.
 */
package com.galmeto.base.bean;

public class OrganizeUserTypeBean {

    public int uid;
    public String organize_id;
    public String group_id;
    public int organize_user_type;//12 族长， 13： 执事 14：族员（老成员） 15：族员（新成员）

}
