/*
 * Draws a red-envelope chat message and handles taps on it according to the envelope's status.
 * refreshContent reads the status from the underlying message's custom int, fills in the greeting
 * text, and calls updateTime to style the icon, text colour and status label. The status is cached
 * in a field that onContentClick reads later. When the status is New, a tap opens the provider's
 * dialog with a callback that re-reads the status and restyles. Opened navigates to a detail page,
 * and RevOver or Overdue open the dialog without a callback.
 */
package com.galmeto.module.chat.vh;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.prouter.PRouter;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.bridge.IRedPackProvider;
import com.galmeto.base.msg.custom.RedEnvelopesMessage;
import com.galmeto.base.msg.custom.RedEnvelopesMessage.Status;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MsgViewHolderRedEnvelopes extends MsgViewHolderBase<RedEnvelopesMessage> {

    protected ImageView iconIv;
    protected TextView descTv;
    protected TextView statusTv;

    /**
     * Stays New until the first refreshContent call, and taps act on this cached value rather than
     * re-reading the message.
     */
    private Status status = Status.New;

    public MsgViewHolderRedEnvelopes(ChatAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.msg_vh_red_envelopes;
    }

    @Override
    protected int getLeftBubbleRes() {
        return R.drawable.msg_chat_item_group_red_envelopes;

    }

    @Override
    protected int getRightBubbleRes() {
        return R.drawable.msg_chat_item_group_red_envelopes;
    }

    @Override
    protected void inflateContentViews() {
        iconIv = (ImageView) findView(R.id.iconIv);
        descTv = (TextView) findView(R.id.desTv);
        statusTv = (TextView) findView(R.id.statusTv);
    }

    @Override
    protected void refreshContent() {
        // Fixes the bubble width at 240dp converted to pixels; -2 is the value of
        // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
        setViewsSize(ViewUtil.dp2px(240.0F), -2, new View[]{bodyView});
        // The envelope's state lives in the message's custom int, so it is read again on every
        // bind.
        status = Status.valueOf(message.getTimMessage().getCustomInt());
        descTv.setText(message.redEnvelopesInfo.sendWord);
        updateTime();
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        switch (status) {
            case New:
                // The provider is looked up by route path; if none is registered under that path,
                // the tap does nothing.
                IRedPackProvider openRouter = (IRedPackProvider) PRouter.getObject("/redenvelopes/open");
                if (openRouter != null) {
                    // Opening can change the message's custom int, so the callback reads it again
                    // and restyles the item in place; it returns null as the Unit result.
                    openRouter.getOpenDialog(context, message.getTimMessage(), message.redEnvelopesInfo, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            status = Status.valueOf(message.getTimMessage().getCustomInt());
                            updateTime();
                            return null;
                        }
                    }).show();
                }
                break;
            case Opened:
                // An already opened envelope skips the dialog and routes to the detail page, keyed
                // by the group id and the envelope id.
                Postcard postcard = ARouter.getInstance().build("/redenvelopes/detail")
                        .withString("groupId", message.redEnvelopesInfo.groupId)
                        .withString("groupRedId", message.redEnvelopesInfo.groupRedId);
                PRouter.navigate(context, postcard);
                break;
            // A fully claimed envelope still shows the dialog, but with no callback, so the cached
            // status and styling stay as they are.
            case RevOver:
                IRedPackProvider openRouter1 = (IRedPackProvider) PRouter.getObject("/redenvelopes/open");
                if (openRouter1 != null) {
                    openRouter1.getOpenDialog(context, message.getTimMessage(), message.redEnvelopesInfo, null).show();
                }
                break;
            // Same as RevOver: the dialog is shown with no callback and the status is not
            // refreshed.
            case Overdue:
                IRedPackProvider openRouter2 = (IRedPackProvider) PRouter.getObject("/redenvelopes/open");
                if (openRouter2 != null) {
                    openRouter2.getOpenDialog(context, message.getTimMessage(), message.redEnvelopesInfo, null).show();
                }
                break;
        }
    }

    /**
     * Despite its name, this method styles the item by status. New and any unlisted status get
     * full icon opacity and the darker text colour. Opened, RevOver and Overdue dim the icon to
     * 0.8 and use the lighter grey, each with its own label.
     */
    private void updateTime() {
        switch (status) {
            case New:
                iconIv.setAlpha(1f);
                descTv.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
                statusTv.setText("领取红包");
                break;
            case Opened:
                iconIv.setAlpha(0.8f);
                descTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                statusTv.setText("红包已领取");
                break;
            case RevOver:
                iconIv.setAlpha(0.8f);
                descTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                statusTv.setText("红包已派完");
                break;
            case Overdue:
                iconIv.setAlpha(0.8f);
                descTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                statusTv.setText("红包已过期");
                break;
            default:
                iconIv.setAlpha(1f);
                descTv.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
                statusTv.setText("领取红包");
                break;
        }
    }

}
