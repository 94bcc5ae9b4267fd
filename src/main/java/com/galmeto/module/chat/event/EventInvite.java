/*
 * Holds one public int status, set by the constructor and writable afterwards.
 */
package com.galmeto.module.chat.event;

public class EventInvite {
    public int status;
    public EventInvite(int status){
        this.status = status;
    }
}
