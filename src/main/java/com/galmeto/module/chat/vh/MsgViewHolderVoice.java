/*
 * Renders a voice message as a bubble whose width grows with its duration, and plays the audio
 * when the bubble is tapped. On each bind, refreshContent picks the left or right animation view
 * by direction and stores its AnimationDrawable in a field. It also sets the duration text and
 * width and attaches a click listener. That listener passes the message content to PlayEngine,
 * whose start and stop callbacks drive the animation. onDetach stops playback through PlayEngine's
 * static stop call.
 */
package com.galmeto.module.chat.vh;

import android.graphics.drawable.AnimationDrawable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.galmeto.chatinput.voice.PlayEngine;
import com.galmeto.im.msg.VoiceMessage;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

public class MsgViewHolderVoice extends MsgViewHolderBase<VoiceMessage> {

    protected TextView durationView;
    protected ImageView animLeftView;
    protected ImageView animRightView;
    /**
     * Holds the background animation of whichever side is visible; the playback callbacks read
     * this field when they fire, not when they are created.
     */
    private AnimationDrawable animation;
    // 语音条最小和最大宽度
    private static int minBubbleWidth = AppCache.getContext().getResources().getDimensionPixelSize(R.dimen.min_bubble_width);
    private static int maxBubbleWidth = AppCache.getContext().getResources().getDimensionPixelSize(R.dimen.max_bubble_width);

    public MsgViewHolderVoice(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_message_item_voice;
    }

    @Override
    protected void inflateContentViews() {
        durationView = (TextView) findView(R.id.message_item_voice_body);
        animLeftView = (ImageView) findView(R.id.message_item_voice_anim_left);
        animRightView = (ImageView) findView(R.id.message_item_voice_anim_right);
    }

    @Override
    protected void refreshContent() {
        if (isFromOther()) {
            animLeftView.setVisibility(View.VISIBLE);
            animRightView.setVisibility(View.GONE);
            // The cast requires the animation view's background to be an AnimationDrawable.
            animation = (AnimationDrawable) animLeftView.getBackground();
            durationView.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
            durationView.setGravity(Gravity.START | Gravity.CENTER);
            bodyView.setPadding(contentPaddingHorizontal, 0, contentPaddingVertical, 0);
        } else {
            animLeftView.setVisibility(View.GONE);
            animRightView.setVisibility(View.VISIBLE);
            animation = (AnimationDrawable) animRightView.getBackground();
            durationView.setTextColor(ContextCompat.getColor(context, R.color.white));
            durationView.setGravity(Gravity.END | Gravity.CENTER);
            bodyView.setPadding(contentPaddingHorizontal, 0, contentPaddingVertical, 0);
        }

        durationView.setText(message.getDurationText());
        // Width grows linearly from the minimum and reaches the maximum at a duration of 60. With
        // min 100 and max 200 px, a duration of 30 gives 100 + 0.5 × 100 = 150, and 90 gives 250,
        // which the next line clamps to 200.
        float durationWidth = minBubbleWidth + message.getDuration() / 60.0f * (maxBubbleWidth - minBubbleWidth);
        int finalWidth = (int) Math.min(maxBubbleWidth, Math.max(minBubbleWidth, durationWidth));
        ViewGroup.LayoutParams layoutParams = bodyView.getLayoutParams();
        // The existing layout params object is changed in place rather than being replaced.
        layoutParams.width = finalWidth;

        // Playback starts from this listener on the body view, while onContentClick only logs.
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("clickplay:" + message.getContent());
                PlayEngine.play(message.getContent(), new PlayEngine.AnimInterface() {
                    @Override
                    public void onPlayStart() {
                        LogUtil.e("startplay:" + message.getContent());
                        if (animation != null) {
                            animation.start();
                        }
                    }

                    @Override
                    public void onPlayStop() {
                        LogUtil.e("stopplay:" + message.getContent());

                        if (animation != null) {
                            animation.stop();
                            // Rewinds to the first frame so the idle icon does not freeze
                            // mid-animation.
                            animation.selectDrawable(0);
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onContentClick() {
        super.onContentClick();
        LogUtil.e("onItemClick:" + message.getContent());
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // PlayEngine.stop is a static call, so it is not tied to this holder's message.
        PlayEngine.stop();
    }
}
