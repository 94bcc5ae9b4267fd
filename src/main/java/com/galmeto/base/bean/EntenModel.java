/*
 * Serializable snapshot of a user's state in a live room: PK, punishment, mute, manager and follow
 * flags, stream URLs, gift values, VIP data, a nested guard description and a queue of red
 * packets. Nothing is computed here; each accessor stores or returns its field as is. Until they
 * are set, strings and lists stay null, booleans stay false and longs stay zero. Java
 * serialization of an instance succeeds only if every non-null object it references, including
 * list contents, is serializable too.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntenModel implements Serializable {

    private boolean isOnPKing;
    private String groupFundUrl;
    private String firstRechargeUrl;
    private String showGrowfund;
    private String showNewAdorable;

    /**
     * These accessors sit above the isNewAdorable declaration; Java allows members in any order,
     * so this has no effect on behaviour.
     */
    public String getIsNewAdorable() {
        return isNewAdorable;
    }

    public void setIsNewAdorable(String isNewAdorable) {
        this.isNewAdorable = isNewAdorable;
    }

    private String isNewAdorable;

    private boolean isMember;

    private long uidWatchMin;

    private String sixrank;

    private boolean isnowords;

    private String gifShellValue;

    private String freeGift;

    private String adorable;

    private String wapurl;

    /**
     * giftValue is a long while gifShellValue is a String, so the two are read and set through
     * different types.
     */
    private long giftValue;

    private boolean followed;

    private String vipLevel;

    private boolean ismanager;

    private long expireDoubleLevel;

    /**
     * The list is stored and returned by reference, so a caller that changes it changes the list
     * this model holds.
     */
    private List<String> steamurl;

    private String onimg;

    private AnchorGuardBean anchorGuard;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type; like
     * steamurl, it is kept by reference.
     */
    private ArrayList<RedpacketModel> redpacketqueue;

    /**
     * The field is declared below its accessors; under JavaBeans naming, isOnPunishment and
     * setOnPunishment both map to a property named onPunishment.
     */
    public boolean isOnPunishment() {
        return isOnPunishment;
    }

    public void setOnPunishment(boolean onPunishment) {
        isOnPunishment = onPunishment;
    }

    private  boolean isOnPunishment;

    public boolean isOnPKing() {
        return isOnPKing;
    }

    public void setOnPKing(boolean onPKing) {
        isOnPKing = onPKing;
    }

    public String getGroupFundUrl() {
        return groupFundUrl;
    }

    public void setGroupFundUrl(String groupFundUrl) {
        this.groupFundUrl = groupFundUrl;
    }

    public String getFirstRechargeUrl() {
        return firstRechargeUrl;
    }

    public void setFirstRechargeUrl(String firstRechargeUrl) {
        this.firstRechargeUrl = firstRechargeUrl;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public void setShowGrowfund(String showGrowfund) {
        this.showGrowfund = showGrowfund;
    }

    public String getShowNewAdorable() {
        return showNewAdorable;
    }

    public void setShowNewAdorable(String showNewAdorable) {
        this.showNewAdorable = showNewAdorable;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }


    public long getUidWatchMin() {
        return uidWatchMin;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged in uidWatchMin.
     */
    public void setUidWatchMin(long uid_watch_min) {
        this.uidWatchMin = uid_watch_min;
    }

    public String getSixrank() {
        return sixrank;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }

    /**
     * isIsnowords and getIsnowords both read the same isnowords field, so they always return the
     * same value and either can be called.
     */
    public boolean isIsnowords() {
        return isnowords;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    public boolean getIsnowords() {
        return isnowords;
    }

    public void setIsnowords(boolean isnowords) {
        this.isnowords = isnowords;
    }

    public String getFreeGift() {
        return freeGift;
    }

    public void setFreeGift(String freeGift) {
        this.freeGift = freeGift;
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

    public long getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    public AnchorGuardBean getAnchorGuard() {
        return anchorGuard;
    }

    public void setAnchorGuard(AnchorGuardBean anchorGuard) {
        this.anchorGuard = anchorGuard;
    }

    public ArrayList<RedpacketModel> getRedpacketqueue() {
        return redpacketqueue;
    }

    public void setRedpacketqueue(ArrayList<RedpacketModel> redpacketqueue) {
        this.redpacketqueue = redpacketqueue;
    }


    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    /**
     * The class is static, so it holds no reference to an enclosing EntenModel and can be built on
     * its own. It implements Serializable because Java serialization of an EntenModel with a
     * non-null anchorGuard would otherwise fail.
     */
    public static class AnchorGuardBean implements Serializable {
        private String anchor;
        private String guardETS;
        private String guardPage;
        private String tag;

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getGuardETS() {
            return guardETS;
        }

        public void setGuardETS(String guardETS) {
            this.guardETS = guardETS;
        }

        public String getGuardPage() {
            return guardPage;
        }

        public void setGuardPage(String guardPage) {
            this.guardPage = guardPage;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
