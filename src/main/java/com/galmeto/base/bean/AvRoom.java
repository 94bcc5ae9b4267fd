/*
 * Holds one room id string, exposed through a plain getter and setter.
 */
package com.galmeto.base.bean;

public class AvRoom {
    private String avRoomId;

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }
}
