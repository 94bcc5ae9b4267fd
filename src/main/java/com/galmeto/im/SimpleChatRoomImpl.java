/*
 * Implements the chat room listener with empty bodies, so a subclass can override only the events
 * it needs. Events it does not override are ignored.
 */
package com.galmeto.im;

import com.tencent.TIMConversation;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

public class SimpleChatRoomImpl implements TCChatRoomMgr.TCChatRoomListener {
    /**
     * Each handler ignores its arguments and returns at once.
     */
    @Override
    public void onMessage(int code, TIMMessage timMessage) {

    }

    @Override
    public void onJoinRoomSucceeded(TIMConversation conversation, String roomID) {

    }

    @Override
    public void onGroupCustomInfo(String info, String groupId) {

    }

    @Override
    public void onJoinRoomFailed(int errorCode, String errorInfo, String roomID) {

    }

    @Override
    public void onCustomMessage(int type, String data, TIMUserProfile userProfile, String groupId) {

    }

    @Override
    public void onGroupDeleted(String groupId, String opUserId) {

    }

    @Override
    public void onConnectionStateChanged(int status) {

    }

    @Override
    public void onError2(int errorCode, String errorInfo) {

    }
}
