/*
 * Extends BaseRoomInterface with callbacks for activity start, stop and refresh.
 */
package com.galmeto.live.room.listener;

public interface ViewerActivityInterface extends BaseRoomInterface {

    void onActivityStart();

    void onActivityStop();

    void onActivityRefresh();
}
