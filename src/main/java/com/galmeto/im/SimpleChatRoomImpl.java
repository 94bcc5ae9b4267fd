package com.galmeto.im;

import com.tencent.TIMConversation;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

public class SimpleChatRoomImpl implements TCChatRoomMgr.TCChatRoomListener {
    @Override
    public void onMessage(String text, String extra) {

    }

    @Override
    public void onConversationMessage(TIMConversation conversation, String text) {

    }

    @Override
    public void onNotice(String text, String extra) {

    }

    @Override
    public void onEvent(int code, String text, String extra) {

    }

    @Override
    public void onUserEvent(int code, String text, TIMUserProfile user, String extra) {

    }

    @Override
    public void onMessageResult(int code, TIMMessage msg) {

    }

    @Override
    public void onResult(int code) {

    }

    @Override
    public void onResultMessage(int code, String text) {

    }
}
