/*
 * Holds server addresses as strings plus three messaging settings, laid out for Gson to fill from
 * JSON keys that match the field names. Each field has a plain getter and setter, and nothing is
 * checked or derived; absent values keep the Java defaults of null and 0.
 */
package com.galmeto.base.bean;

import com.google.gson.annotations.SerializedName;

public class HostConfig {

    private String main;

    /**
     * The JSON key is the Java keyword static, which cannot be a field name, so the field is named
     * staticX and this annotation maps the key onto it.
     */
    @SerializedName("static")
    private String staticX;

    private String qyweb;

    private String socket;

    private int qyimSdkAppId;
    private int qyimAccountType;
    private String qyimBigGroupID;


    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getStaticX() {
        return staticX;
    }

    public void setStaticX(String staticX) {
        this.staticX = staticX;
    }

    public String getQyweb() {
        return qyweb;
    }

    public void setQyweb(String qyweb) {
        this.qyweb = qyweb;
    }

    public String getSocket() {
        return socket;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }


    public int getQyimSdkAppId() {
        return qyimSdkAppId;
    }

    public void setQyimSdkAppId(int qyimSdkAppId) {
        this.qyimSdkAppId = qyimSdkAppId;
    }

    public int getQyimAccountType() {
        return qyimAccountType;
    }

    public void setQyimAccountType(int qyimAccountType) {
        this.qyimAccountType = qyimAccountType;
    }

    public String getQyimBigGroupID() {
        return qyimBigGroupID;
    }

    public void setQyimBigGroupID(String qyimBigGroupID) {
        this.qyimBigGroupID = qyimBigGroupID;
    }
}
