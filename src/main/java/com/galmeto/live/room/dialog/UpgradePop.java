/*
 * Shows a popup with the current user's round avatar over a frame-by-frame animation, then closes
 * itself when the animation ends. createContentView inflates the layout and stores avatarView and
 * animView, so showAnimated, dismiss and stopAnimation rely on it having run first. showAnimated
 * loads the avatar and starts AnimationRunnable, which reposts itself on animView every frameDelay
 * ms and advances the shared frameIndex. When the index reaches its stop point, stopAnimation
 * clears pending posts and dismisses the popup.
 */
package com.galmeto.live.room.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.R;

public class UpgradePop extends BasePopup {
    View contentView;
    private ImageView avatarView;
    private ImageView animView;

    public UpgradePop(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping any pending frame keeps a queued run from changing the image or calling
        // stopAnimation and dismiss again after the popup has closed.
        animView.removeCallbacks(animRunnable);
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.upgrade_pop, null);
        avatarView = contentView.findViewById(R.id.ivUserAvatar);
        animView = contentView.findViewById(R.id.ivAnim);

        return contentView;
    }


    AnimationRunnable animRunnable = new AnimationRunnable();
    /**
     * Milliseconds between frames, used for the first post and for each repost.
     */
    final int frameDelay = 50;
    private int frameIndex;
    private int[] frames = new int[]{
            R.drawable.upgrade1,
            R.drawable.upgrade2,
            R.drawable.upgrade3,
            R.drawable.upgrade4,
            R.drawable.upgrade5,
            R.drawable.upgrade6,
            R.drawable.upgrade7,
            R.drawable.upgrade8,
            R.drawable.upgrade9,
            R.drawable.upgrade10,
            R.drawable.upgrade11,
            R.drawable.upgrade12,
            R.drawable.upgrade13,
            R.drawable.upgrade14,
            R.drawable.upgrade15,
            R.drawable.upgrade16,
            R.drawable.upgrade17,
            R.drawable.upgrade18,
            R.drawable.upgrade19,
            R.drawable.upgrade20,
            R.drawable.upgrade21,
            R.drawable.upgrade22,
            R.drawable.upgrade23,
            R.drawable.upgrade24,
            R.drawable.upgrade25,
            R.drawable.upgrade26,
            R.drawable.upgrade27,
            R.drawable.upgrade28,
            R.drawable.upgrade29,
            R.drawable.upgrade30,
            R.drawable.upgrade31,
            R.drawable.upgrade32,
            R.drawable.upgrade33,
            R.drawable.upgrade34,
            R.drawable.upgrade35,
            R.drawable.upgrade36,
            R.drawable.upgrade37,
            R.drawable.upgrade38,
            R.drawable.upgrade39,
            R.drawable.upgrade40,
            R.drawable.upgrade41,
            R.drawable.upgrade42,
            R.drawable.upgrade43,
            R.drawable.upgrade44,
            R.drawable.upgrade45,
            R.drawable.upgrade46,
            R.drawable.upgrade47,
            R.drawable.upgrade48,
            R.drawable.upgrade49,
            R.drawable.level_now
    };

    class AnimationRunnable implements Runnable {

        @Override
        public void run() {
            if (frames == null) {
                return;
            }
            // Shows the current frame, then advances the index for the next run.
            animView.setImageResource(frames[frameIndex++]);
            // With 50 entries the run stops once frameIndex reaches 49, right after frames[48] is
            // shown, so the last entry is not set by this loop; 49 frames at 50 ms take about 2.45
            // s.
            if (frameIndex == (frames.length - 1)) {
                stopAnimation();
                return;
            }

            // Reposting the same runnable keeps one chain of frames, which removeCallbacks can
            // cancel as a whole.
            animView.postDelayed(this, frameDelay);
        }
    }

    @Override
    public void showAnimated(Activity activity) {
        super.showAnimated(activity);

        ImageLoader.with(contentView)
                .load(UserInfoManager.INSTANCE.getUserInfo().getAvatar())
                .transform(new CircleCrop())
                .into(avatarView);

        startAnimation();
    }

    private void startAnimation() {
        // Resetting the index lets a reopened popup replay from the first frame, which appears
        // after one delay.
        frameIndex = 0;
        animView.postDelayed(animRunnable, frameDelay);
    }

    /**
     * Public so callers can end the animation early; it also closes the popup.
     */
    public void stopAnimation() {
        frameIndex = 0;
        animView.removeCallbacks(animRunnable);
        dismiss();
    }
}
