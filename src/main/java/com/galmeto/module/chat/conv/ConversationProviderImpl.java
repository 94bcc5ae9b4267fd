package com.galmeto.module.chat.conv;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.bridge.ShowMessageInterface;
import com.galmeto.module.chat.UnreadMsgHelper;

@Route(path = "/message/conversation_fragment")
public class ConversationProviderImpl implements IConversationProvider, UnreadMsgHelper.UnreadMsgListener {
    @Override
    public Fragment requestConverListFragment(String type) {
        return ConversationListFragment.Companion.newInstance(type);
    }

    private ShowMessageInterface showMessageInterface;

    /**
     * 设置消息监听器
     */
    @Override
    public void setMessageListener(ShowMessageInterface showMessageInterface) {
        if (showMessageInterface != null) {
            UnreadMsgHelper.Companion.getInstance().updateListener(this, true);
            this.showMessageInterface = showMessageInterface;
        } else {
            UnreadMsgHelper.Companion.getInstance().updateListener(this, false);
            this.showMessageInterface = null;
        }

    }

    @Override
    public void refreshMessage() {
        UnreadMsgHelper.Companion.getInstance().refreshUnreadCount();
    }

    @Override
    public void onUnreadChanged(boolean unread) {
        if (showMessageInterface != null) {
            showMessageInterface.isShow(unread);
        }
    }

    @Override
    public void init(Context context) {

    }


}
