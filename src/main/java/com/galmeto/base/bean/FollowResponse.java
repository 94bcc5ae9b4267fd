package com.galmeto.base.bean;

/**
 * 关注/取消关注(q100/follow)的结果
 */
public class FollowResponse {

    private int code;
    private String message;
    private boolean data; //操作是否成功
    private boolean isYaMedals; //是否获得勋章

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isData() {
        return data;
    }

    public boolean isYaMedals() {
        return isYaMedals;
    }
}
