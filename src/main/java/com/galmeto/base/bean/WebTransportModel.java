package com.galmeto.base.bean;

import com.galmeto.base.service.recharge.RechargeType;

import java.io.Serializable;

/**
 * 打开网页(/web/web)时传递的参数
 */
public class WebTransportModel implements Serializable {
    public String title;
    public String url;
    public String auid; //主播id
    public String uid;
    public boolean isRecharge; //是否充值页面
    public RechargeType rechargeType;
    public String diamond; //我的积分

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }
}
