/*
 * Holds the data for starting a live broadcast: cover image, push address, room id and stream
 * address list. It also holds shell gift details, display and upgrade codes, the guard seat, noble
 * reminders and related values. Every field is private, with plain getters and setters and no
 * parsing or checks, and the class is Serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

public class StartLiveModel implements Serializable {

    /**
     * gifShellValue : 2
     * sixrank : 10000
     * guardtag : 1
     * steamurl : []
     */

    private String onimg;//封面图片
    private String xanchor;//开始直播送贝壳的用户id
    private String gifShellValue;//送的贝壳数量
    private String sixrank;// 0为安卓强制升级，1为不强制 ，1000 展示IP，10000 显示房间在线人数 字段
    private String guardtag;//0标识还没上阵到任何位置，1到12表示上阵到了那个位置
    /**
     * The list can be empty, as in the sample value []. getSteamurl returns the stored list
     * itself, not a copy.
     */
    private List<String> steamurl;
    private String countGainCoins; // 贵族到期提醒
    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long expireDoubleLevel; // 贵族连接升级变红提示 在时间戳之前开播双倍

    private String adorable;

    private String wapurl;

    /**
     * rid : room-id
     * pushres : 推流地址
     * vip_level : ""  靓号等级
     */

    private int rid;
    private String pushres;

    /**
     * vip_level is a String, and the sample shows it can be an empty string.
     */
    private String vip_level;


    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    /**
     * Returns the raw seat code as a String, so it must be parsed before use as a number; for
     * example "3" becomes seat 3.
     */
    public String getGuardtag() {
        return guardtag;
    }

    public String getSixrank() {
        return sixrank;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }


    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getPushres() {
        return pushres;
    }

    public void setPushres(String pushres) {
        this.pushres = pushres;
    }

    public String getCountGainCoins() {
        return countGainCoins;
    }

    public void setCountGainCoins(String countGainCoins) {
        this.countGainCoins = countGainCoins;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }





}
