/*
 * Login result built from a platform's raw key-value map: setRawData keeps the map and copies the
 * known keys into public fields, and toString prints them all for logging.
 */
package com.quararen.share;

import android.text.TextUtils;

import java.util.Map;

public class ULoginBean {
    public String openid;
    public String uid;
    public String unionid;
    public String accessToken;
    public String expiration;
    public Map<String, String> rawData;
    public String name;
    public String headimgurl;
    public String sex;

    /**
     * A null map throws NullPointerException at the first get, after the field has already been
     * assigned; keys that are absent leave their fields null.
     */
    public void setRawData(Map<String, String> rawData) {
        this.rawData = rawData;

        this.accessToken = rawData.get("accessToken");
        // Falls back to the access_token key when accessToken is missing or empty; for example, a
        // map holding only access_token=abc yields accessToken "abc".
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = rawData.get("access_token");
        }
        this.name = rawData.get("name");
        this.expiration = rawData.get("expiration");
        this.openid = rawData.get("openid");
        this.uid = rawData.get("uid");
        this.unionid = rawData.get("unionid");
        // The keys gender and iconurl fill fields named sex and headimgurl.
        this.sex = rawData.get("gender");
        this.headimgurl = rawData.get("iconurl");
    }

    @Override
    public String toString() {
        return "ULoginBean{" +
                "openid='" + openid + '\'' +
                ", uid='" + uid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", expiration='" + expiration + '\'' +
                ", rawData=" + rawData +
                ", name='" + name + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
