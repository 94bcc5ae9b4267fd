/*
 * Callback contract for a chat room list screen, covering loading and error states, list results,
 * messages to the user and lifecycle events; NewChatRoomViewImpl implements all of it as no-ops.
 */
package com.galmeto.live.room.listener;

import com.galmeto.base.bean.LiveModel;

import java.util.List;

public interface NewChatRoomView {

    void onLoadStart();

    void onRangeChanged(int startRow, int endRow);

    void onError(String error);

    void onListLoaded(List<LiveModel> list, int topPosition, LiveModel topInfo);

    void onEmpty();

    void onNoticeShown(String notice);

    void onHide();

    void onToast(String message);

    void onShowLoading();

    void onShowTip(String message);

    void onDismissLoading();

    void onGiftShow(String name);

    void onBack();

    void onScrollTop();

    void onRefresh();

    void onResume2();

    void onPause2();

    void onDestroyView();
}
