package com.galmeto.base.bean;

/**
 * 活动栏目(q101/activecolumn)
 */
public class ActiveTabModel {

    private String title; //活动名称
    private String img; //活动图片
    private String url; //活动地址

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
