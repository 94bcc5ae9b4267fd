/*
 * Placeholder holder for messages with no dedicated view. It inflates its layout and binds
 * nothing, and both bubble resources are 0. The avatar is shown only outside group conversations.
 */
package com.galmeto.module.chat.vh;

import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.tencent.TIMConversationType;

public class MsgViewHolderUnknown extends MsgViewHolderBase {

    public MsgViewHolderUnknown(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_message_item_unknown;
    }

    @Override
    protected boolean shouldShowAvatar() {
        // The avatar is hidden when the message belongs to a Group conversation and shown for
        // every other conversation type.
        return message.getConvType() != TIMConversationType.Group;
    }

    @Override
    protected void inflateContentViews() {
    }

    @Override
    protected void refreshContent() {
    }

    @Override
    protected int getLeftBubbleRes() {
        return 0;
    }

    @Override
    protected int getRightBubbleRes() {
        return 0;
    }

}
