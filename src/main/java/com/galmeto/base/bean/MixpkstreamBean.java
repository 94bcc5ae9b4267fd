package com.galmeto.base.bean;

/**
 * PK混流(slive/mixpkstream)的结果
 */
public class MixpkstreamBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
