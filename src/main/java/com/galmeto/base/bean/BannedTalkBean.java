/*
 * Holds a chat-ban record; its getter returns left_time with the sign removed.
 */
package com.galmeto.base.bean;

public class BannedTalkBean {
    public String id="";
    public boolean is_forbidden = false;
    public int left_time;
    public int getLeft_time() {
        return Math.abs(left_time);
    }
}
