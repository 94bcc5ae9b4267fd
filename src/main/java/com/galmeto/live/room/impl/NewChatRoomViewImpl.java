/*
 * Implements every NewChatRoomView callback with an empty body, so an instance can be passed
 * wherever a NewChatRoomView is needed and every call, whether list, error or lifecycle, returns
 * without any effect. The class is public and not final, so a subclass can override only the
 * callbacks it needs and inherit no-ops for the rest.
 */
package com.galmeto.live.room.impl;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.room.listener.NewChatRoomView;

import java.util.List;

public class NewChatRoomViewImpl implements NewChatRoomView {
    @Override
    public void onLoadStart() {
    }

    @Override
    public void onRangeChanged(int start, int end) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onListLoaded(List<LiveModel> list, int index, LiveModel liveModel) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNoticeShown(String notice) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onToast(String message) {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onShowTip(String message) {

    }

    @Override
    public void onDismissLoading() {

    }

    @Override
    public void onGiftShow(String name) {

    }

    @Override
    public void onBack() {
    }

    @Override
    public void onScrollTop() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroyView() {

    }
}
