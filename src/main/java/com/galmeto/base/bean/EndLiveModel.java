/*
 * Serializable summary of a finished live session: new fans, share count, gain for this session
 * and today's time span. All four are stored as strings and pass through their accessors
 * unchanged.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class EndLiveModel implements Serializable {

    private String newFans;
    private String shareNum;
    /**
     * This is the only field with a default: it starts as an empty string, while the other three
     * start as null.
     */
    private String currentLiveGain ="";
    private String todayTimeSpan;

    public String getCurrentLiveGain() {
        return currentLiveGain;
    }

    public void setCurrentLiveGain(String currentLiveGain) {
        this.currentLiveGain = currentLiveGain;
    }

    public String getTodayTimeSpan() {
        return todayTimeSpan;
    }

    public void setTodayTimeSpan(String todayTimeSpan) {
        this.todayTimeSpan = todayTimeSpan;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getNewFans() {
        return newFans;
    }

    public void setNewFans(String newFans) {
        this.newFans = newFans;
    }
}
