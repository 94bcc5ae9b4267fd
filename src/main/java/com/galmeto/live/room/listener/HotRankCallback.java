/*
 * Declares two callbacks for an implementer: one receives the selected rank as a string, the other
 * signals a rocket send with no arguments.
 */
package com.galmeto.live.room.listener;

public interface HotRankCallback {
    public void onRankSelected(String rank);

    public void onSendRocket();
}
