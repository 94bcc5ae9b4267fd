/*
 * Holds the live state of a PK round: the anchor id, whether the round is in its punishment phase
 * and the countdown left. It also holds the data for this anchor and for the opponent, plus the
 * opponent's LiveModel. All fields are private and exposed only through getters and setters.
 */
package com.galmeto.base.bean;

public class PKValueBean {


    /**
     * isOnPunishment : true
     * timeout : 40
     */

    private String suid;
    /**
     * The setter drops the is prefix: setOnPunishment writes the field isOnPunishment, which is
     * read back through isOnPunishment().
     */
    private boolean isOnPunishment;
    /**
     * timeout is a primitive int, so an unset value reads as 0.
     */
    private int timeout;
    private PKUidDataBean thisUidData;
    private PKUidDataBean otherUidData;
    private LiveModel otherUidLiveRoom;

    /**
     * 服务端返回主播的id
     */
    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    /**
     *
     * 是否进入惩罚时间模式 true 为进入惩罚模式
     */
    public boolean isOnPunishment() {
        return isOnPunishment;
    }

    public void setOnPunishment(boolean onPunishment) {
        isOnPunishment = onPunishment;
    }

    /**
     * 剩余倒计时
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     *  当前主播数据
     */
    public PKUidDataBean getThisUidData() {
        return thisUidData;
    }

    public void setThisUidData(PKUidDataBean thisUidData) {
        this.thisUidData = thisUidData;
    }

    /**
     * 对面pk的人数据
     */
    public PKUidDataBean getOtherUidData() {
        return otherUidData;
    }

    public void setOtherUidData(PKUidDataBean otherUidData) {
        this.otherUidData = otherUidData;
    }

    /**
     * 对面主播的直播对象
     */
    public LiveModel getOtherUidLiveRoom() {
        return otherUidLiveRoom;
    }

    public void setOtherUidLiveRoom(LiveModel otherUidLiveRoom) {
        this.otherUidLiveRoom = otherUidLiveRoom;
    }

}
