/*
 * Plays an array of drawable frames as an ImageView's background, showing the next frame every
 * frameDelay milliseconds through postDelayed. start shows frame 0 and begins the chain, and each
 * showFrame schedules the one after it. At the last index it restarts a 20-second CountDownTimer,
 * whose onFinish begins a new round from frame 0. stop sets a flag that every pending showFrame
 * checks, then releases the view, the frames and the timer.
 */
package com.galmeto.live.room.util;

import android.os.CountDownTimer;
import android.widget.ImageView;

public class SceneChestAnimation {
    private int[] frames;
    private int frameDelay;
    private ImageView imageView;
    private CountDownTimer loopTimer;


    public SceneChestAnimation(ImageView imageView,int loopInterval) {
        this.imageView = imageView;
        this.frameDelay = loopInterval;
        lastIndex = frames.length - 1;
        if (loopTimer == null) {
            // The timer only provides the pause between rounds: onTick does nothing and only
            // onFinish acts.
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
            scheduleFrame(0);
        }
    }

    private void scheduleFrame(int index) {
        try {
            // After stop has nulled frames or imageView, this guard returns silently, so a timer
            // that finishes late schedules nothing.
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
        if (!stopped) {
            imageView.setBackgroundResource(frames[index]);
            // 最后一帧播完后由计时器重新开始下一轮
            if (index == lastIndex && loopTimer!=null){
                // Cancelling before start makes the pause run its full length again even if the
                // timer was still running.
                loopTimer.cancel();
                loopTimer.start();
            }else {
                scheduleFrame(index + 1);
            }
        }
    }


    public void stop() {
        stopped = true;
        frames = null;
        imageView = null;
        if (loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null;
        }
    }

}
