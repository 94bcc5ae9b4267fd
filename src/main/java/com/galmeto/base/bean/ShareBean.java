package com.galmeto.base.bean;

/**
 * 分享标题(v4/qiyu/wxShareTitle)
 */
public class ShareBean {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
