package com.galmeto.base.bean;

/**
 * 推流/拉流地址(slive/mypushurl, smpushurl, rtmpaccurl)
 */
public class PushUrlModel {

    private String pushUrl;
    private String playUrl;

    public String getPushUrl() {
        return pushUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
