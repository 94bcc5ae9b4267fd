/*
 * Room-level contract that receives room id, room-info result, live state, mute and connection
 * events, and supplies the chat room manager and a chat-enabled flag.
 */
package com.galmeto.live.room.listener;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.im.TCChatRoomMgr;

public interface BaseRoomInterface {

    void onRoomIdChanged(long roomId);

    void onRoomInfo(long error, String errorMsg);

    void onLiveStart(LiveModel model);

    void onLiveEnd(LiveModel model);

    void setMuted(boolean muted);

    void onAudienceClose();

    void onShowGuide();

    void onReconnect();

    void onKickOut();

    TCChatRoomMgr getChatRoomMgr();

    boolean isChatEnabled();
}
