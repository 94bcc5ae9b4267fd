/*
 * A hidden overlay that counts down three seconds and treats each tap on its send button as
 * another click in a combo. showWithListener stores the listener, shows the view and starts the
 * countdown. Each tap restarts the countdown and reports onDoubleClick. When time runs out, the
 * view hides itself and reports onSingleClick.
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

import com.galmeto.base.widget.CircleProgressBarView;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.callback.DoubleClickListener;

/**
 * @功能：礼物连击（倒计时）
 * @用法：showWithListener配合按钮方法，点击一次计时器重新开始，倒计时结束无点击回调singleClick
 */
public class DoubleClickStyle1 extends RelativeLayout implements View.OnClickListener {
    ImageView clickView;
    TextView timeText;
    CircleProgressBarView progressBar;
    private final int totalDuration = 3000;
    /**
     * The 3000 ms length matches totalDuration, so the bar's maximum and the countdown line up; a
     * tick comes every 100 ms.
     */
    private GiftTimeCount countDownTimer = new GiftTimeCount(3000, 100);
    DoubleClickListener listener;

    public DoubleClickStyle1(Context context) {
        super(context);
        initView(context);
    }

    public DoubleClickStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleClickStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.double_click_one, this);
        setVisibility(GONE);
        timeText = findViewById(R.id.tvTime);
        clickView = findViewById(R.id.ivClickSend);
        progressBar = findViewById(R.id.circleProgressBar);
        clickView.setOnClickListener(this);
        // Progress is measured in remaining milliseconds, so 1500 ms left draws a half-full bar.
        progressBar.setMax(totalDuration);

    }


    public void showWithListener(DoubleClickListener listener) {
        this.listener = listener;
        startCountdown();
    }

    private void startCountdown() {
        setVisibility(VISIBLE);
        // Cancelling first drops a run already in progress, so a tap always restarts from the full
        // three seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        if (v == clickView) {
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
            // Integer division floors the value, so 2999 ms shows "2 S" and anything under 1000 ms
            // shows "0 S".
            timeText.setText(String.format("%s S", String.valueOf(millisUntilFinished / 1000)));
            progressBar.setProgress((int) millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // No tick is guaranteed at zero, so the bar is cleared here.
            progressBar.setProgress(0);
            setVisibility(GONE);
            if (listener != null) {
                // The listener is called on timeout whether or not any taps came before it.
                listener.onSingleClick(DoubleClickStyle1.this);
            }
        }
    }

}
