/*
 * Immutable event carrying a user id and a ban length in seconds, both set once by the
 * constructor.
 */
package com.galmeto.base.bean.event;

/**
 * 禁言
 */
public class EventBanned {
    //用户id
    private String id;
    //禁言时长
    private int second;

    public EventBanned(String id, int second) {
        this.id = id;
        this.second = second;
    }

    public String getId() {
        return id;
    }

    public int getSecond() {
        return second;
    }
}
