package com.galmeto.base.bean;

/**
 * 带用户id的用户信息(q100/uinfo)，uid由请求方补上
 */
public class UinfoModelWrap extends UinfoModel {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
