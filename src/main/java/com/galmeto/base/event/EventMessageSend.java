package com.galmeto.base.event;

import com.galmeto.im.msg.IMMessage;

/**
 * Event wrapping one IMMessage, stored in a public, mutable field.
 */
public class EventMessageSend {
    public IMMessage imMessage;

    public EventMessageSend(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
