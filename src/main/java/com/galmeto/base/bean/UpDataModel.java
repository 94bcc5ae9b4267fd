package com.galmeto.base.bean;

/**
 * 版本更新(live/version)
 */
public class UpDataModel {

    private String code; //最新版本号
    private String url; //下载地址
    private String destxt; //更新说明

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getDestxt() {
        return destxt;
    }
}
