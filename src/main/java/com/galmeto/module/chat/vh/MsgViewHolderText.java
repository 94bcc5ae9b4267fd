/*
 * Shows a text message as a coloured bubble TextView with emoticons applied and clickable links.
 * refreshContent first styles the bubble by direction. It then forwards taps to onContentClick and
 * long presses to the shared longClickListener. Finally it sets the text from getSpannableText
 * passed through EmotionHelper.
 */
package com.galmeto.module.chat.vh;

import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.quararen.ut.AppCache;
import com.galmeto.emoji.EmotionHelper;
import com.galmeto.im.msg.TextMessage;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

public class MsgViewHolderText extends MsgViewHolderBase<TextMessage> {

    protected TextView bodyView2;


    public MsgViewHolderText(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_message_item_text;
    }

    @Override
    protected void inflateContentViews() {
        bodyView2 = (TextView) findView(R.id.message_item_text_body);
    }

    @Override
    protected void refreshContent() {
        // Incoming messages get the left bubble and dark text; outgoing ones get the right bubble
        // and white text.
        updateTime();
        // Taps on the text view itself are routed to the same handler the base uses for content
        // clicks.
        bodyView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContentClick();
            }
        });
        bodyView2.setText(EmotionHelper.applyEmotions(AppCache.getContext(), getSpannableText()));
        // LinkMovementMethod lets link spans in the text respond to taps.
        bodyView2.setMovementMethod(LinkMovementMethod.getInstance());
        bodyView2.setOnLongClickListener(longClickListener);
    }

    private void updateTime() {
        if (isFromOther()) {
            bodyView2.setBackgroundResource(getLeftBubbleRes());
            bodyView2.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
            bodyView2.setPadding(contentPaddingHorizontal, bodyView2.getPaddingTop(), contentPaddingVertical, bodyView2.getPaddingBottom());
        } else {
            bodyView2.setBackgroundResource(getRightBubbleRes());
            bodyView2.setTextColor(ContextCompat.getColor(context, R.color.white));
            bodyView2.setPadding(contentPaddingHorizontal, bodyView2.getPaddingTop(), contentPaddingVertical, bodyView2.getPaddingBottom());
        }
    }

    /**
     * Hook that subclasses can override to add spans; by default it wraps the plain message text.
     */
    protected SpannableStringBuilder getSpannableText() {
        return new SpannableStringBuilder(message.getText());
    }
}
