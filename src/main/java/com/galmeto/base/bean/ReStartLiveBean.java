package com.galmeto.base.bean;

/**
 * 主播重开直播消息(normal_reStartLive)
 */
public class ReStartLiveBean {

    private Integer uid;
    private String contents;

    public Integer getUid() {
        return uid;
    }

    public String getContents() {
        return contents;
    }
}
