/*
 * Plays a looping frame animation on an ImageView by swapping its background drawable. Each frame
 * posts the next one on the view after frameDelay, and the last frame starts a countdown timer
 * whose finish restarts the chain at frame 0. The stopped flag and the nulled fields, set together
 * by stop(), end the cycle.
 */
package com.galmeto.live.room.util;

import android.os.CountDownTimer;
import android.widget.ImageView;

import com.galmeto.live.R;

public class SceneChestAnimation {
    private int[] frames = new int[]{R.drawable.sc_01, R.drawable.sc_02, R.drawable.sc_03, R.drawable.sc_04, R.drawable.sc_05,
            R.drawable.sc_06, R.drawable.sc_07, R.drawable.sc_08, R.drawable.sc_09, R.drawable.sc_10, R.drawable.sc_11,
            R.drawable.sc_12, R.drawable.sc_13, R.drawable.sc_14, R.drawable.sc_15, R.drawable.sc_16, R.drawable.sc_17,
            R.drawable.sc_18, R.drawable.sc_19, R.drawable.sc_20};
    /**
     * Milliseconds between frames, given to postDelayed; with 20 frames and 100 ms a pass lasts
     * about 2 s.
     */
    private int frameDelay;
    private ImageView imageView;
    private CountDownTimer loopTimer;


    public SceneChestAnimation(ImageView imageView,int loopInterval) {
        this.imageView = imageView;
        this.frameDelay = loopInterval;
        lastIndex = frames.length - 1;
        if (loopTimer == null) {
            // Only onFinish matters: it adds a 20 s pause between passes before frame 0 is
            // scheduled again.
            loopTimer = new CountDownTimer(20000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    scheduleFrame(0);
                }
            };
        }
    }

    public void start() {
        if (imageView != null && frames.length > 0) {
            imageView.setBackgroundResource(frames[0]);
            // Frame 0 is already shown, so it stays on screen for two delays before frame 1.
            scheduleFrame(0);
        }
    }

    private void scheduleFrame(int index) {
        try {
            if (frames != null && frames.length > 0 && imageView != null) {
                imageView.postDelayed(()->{
                    showFrame(index);
                }, frameDelay);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    private int lastIndex;
    private boolean stopped = false;
    private void showFrame(final int index) {
        // Callbacks still queued on the view after stop() return here before touching the nulled
        // fields.
        if (!stopped) {
            imageView.setBackgroundResource(frames[index]);
            // 最后一帧播完后由计时器重新开始下一轮
            if (index == lastIndex && loopTimer!=null){
                // Cancelling before starting makes the 20 s pause begin afresh each time.
                loopTimer.cancel();
                loopTimer.start();
            }else {
                scheduleFrame(index + 1);
            }
        }
    }


    public void stop() {
        stopped = true;
        // With these nulled, scheduleFrame posts nothing further.
        frames = null;
        imageView = null;
        if (loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null;
        }
    }

}
