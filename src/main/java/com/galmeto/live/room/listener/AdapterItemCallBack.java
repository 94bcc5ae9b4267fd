/*
 * Single-method callback that passes a clicked item's uid string to the implementer.
 */
package com.galmeto.live.room.listener;

public interface AdapterItemCallBack {
    public void onItemClick(String uid);
}
