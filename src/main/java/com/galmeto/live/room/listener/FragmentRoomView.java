/*
 * Single callback to show or hide a notice, given along with its text.
 */
package com.galmeto.live.room.listener;

public interface FragmentRoomView {

    void showNotice(boolean show, String notice);

}
