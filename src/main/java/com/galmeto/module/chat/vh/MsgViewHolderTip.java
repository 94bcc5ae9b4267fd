/*
 * Shows a centered system tip line. refreshContent casts the message to TipsMessageAdapter through
 * updateTime and shows its tip text. When the message is not an adapter, the text view is left
 * unchanged.
 */
package com.galmeto.module.chat.vh;

import android.widget.TextView;

import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.TipsMessageAdapter;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

public class MsgViewHolderTip extends MsgViewHolderBase<IMMessage> {

    protected TextView tipView;

    public MsgViewHolderTip(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_message_item_tips;
    }

    @Override
    protected void inflateContentViews() {
        tipView = (TextView) rootView.findViewById(R.id.message_item_tips_body);
    }

    /**
     * Returns the message as a TipsMessageAdapter, or null when it is not one.
     */
    private TipsMessageAdapter updateTime() {
        if (message instanceof TipsMessageAdapter) {
            return (TipsMessageAdapter) message;
        }
        return null;
    }

    @Override
    protected void refreshContent() {
        TipsMessageAdapter show = updateTime();
        if (show != null) {
            tipView.setText(show.getShowTips());
        }
    }

    /**
     * Both flags return true, marking the item as a middle, centered row.
     */
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isCentered() {
        return true;
    }

}
