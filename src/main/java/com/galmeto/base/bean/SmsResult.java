package com.galmeto.base.bean;

/**
 * 发送短信验证码(live/sendsms)的结果
 */
public class SmsResult {

    private String smsid; //验证码id，校验时回传

    public String getSmsid() {
        return smsid;
    }
}
