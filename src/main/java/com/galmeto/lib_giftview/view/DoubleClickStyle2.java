/*
 * Shows a gift icon with a draining circular progress ring and turns taps into combo sends.
 * showGift stores the callback, sets the count label and starts a 3-second countdown. Each tap on
 * the icon restarts the countdown and fires onDoubleClick. When a countdown runs out, the view
 * hides itself and fires onSingleClick.
 */
package com.galmeto.lib_giftview.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.widget.CircleProgressBarView;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.callback.DoubleClickListener;

/**
 * @功能：礼物连击，
 * @用法：需绑定礼物图片、数量以及连击回调，单击重置计时器
 */
public class DoubleClickStyle2 extends RelativeLayout implements View.OnClickListener {
    ImageView giftImage;
    TextView numberText;
    CircleProgressBarView progressBar;
    /**
     * Matches the 3000 ms timer below, so the remaining milliseconds reported on each tick fill
     * the bar's 0 to 3000 range; at 1500 ms left the ring is half full.
     */
    private final int totalDuration = 3000;
    private GiftTimeCount countDownTimer = new GiftTimeCount(3000, 100);
    DoubleClickListener listener;

    public DoubleClickStyle2(Context context) {
        super(context);
        initView(context);
    }

    public DoubleClickStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleClickStyle2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.double_click_two, this);
        // Stays hidden until showGift or a tap starts a countdown.
        setVisibility(GONE);
        numberText = findViewById(R.id.tvGiftNumber);
        giftImage = findViewById(R.id.ivGift);
        progressBar = findViewById(R.id.circleProgressBar);
        giftImage.setOnClickListener(this);
        progressBar.setMax(totalDuration);
    }

    public void showGift(String image, int number, DoubleClickListener listener) {
        this.listener = listener;
        // For example, number 10 shows as "x10".
        numberText.setText("x" + number);
        ImageLoader.with(this).load(image).into(giftImage);
        startCountdown();
    }

    private void startCountdown() {
        setVisibility(VISIBLE);
        // Cancelling first makes a running countdown restart from the full 3000 ms.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // Only taps on the icon restart the countdown and extend the combo.
        if (v == giftImage) {
            startCountdown();
            if (listener != null) {
                listener.onDoubleClick(this);
            }

        }

    }


    private class GiftTimeCount extends CountDownTimer {

        private GiftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//第一个参数表示总时间，第二个参数表示间隔时间。
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress is set from the time left, so the ring shrinks every 100 ms as the
            // countdown runs.
            progressBar.setProgress((int) millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Clears the ring before hiding, then reports the end of the combo through
            // onSingleClick.
            progressBar.setProgress(0);
            setVisibility(GONE);
            if (listener != null) {
                listener.onSingleClick(DoubleClickStyle2.this);
            }
        }
    }
}
