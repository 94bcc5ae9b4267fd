/*
 * Compound view that shows one circular avatar and an MVP icon, inflated from avatar_view by every
 * constructor. setAvatarBean keeps the bean for later lookup and loads its image. playMvpAnimation
 * pops the icon in and reports completion through the package-private Callback, which PKAvatarView
 * passes through.
 */
package com.galmeto.live.room.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quararen.imageloader.ImageLoader;
import com.quararen.ut.anim.SimpleAnimatorListener;
import com.galmeto.base.bean.PKAvatarBean;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarView extends RelativeLayout {
    Context context;
    CircleImageView avatarImage;
    ImageView mvpIcon;
    PKAvatarBean avatarBean;

    public AvatarView(Context context) {
        super(context);
        initView(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Kept so that setAvatarBean can hand it to the image loader.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.avatar_view, this);
        avatarImage = (CircleImageView) findViewById(R.id.civAvatar);
        mvpIcon = (ImageView) findViewById(R.id.ivMvpIcon);
    }

    public PKAvatarBean getAvatarBean() {
        return avatarBean;
    }

    /**
     * The bean must be non-null, because its avatar is read right away; the load asks for a 0.1
     * thumbnail, shows the seat placeholder while loading and falls back to the default circle on
     * error.
     */
    public void setAvatarBean(PKAvatarBean avatarBean) {
        this.avatarBean = avatarBean;
        ImageLoader.with(context).load(avatarBean.getAvatar()).thumbnail(0.1f)
                .error(R.drawable.default_circle_small)
                .placeholder(R.drawable.pk_btn_audience_seat_n).into(avatarImage);
    }

    /**
     * Scales the icon from three times to normal size while fading it from transparent to opaque,
     * all over 600 ms on an accelerate-decelerate curve. That curve reaches half progress at the
     * time midpoint, so at 300 ms the scale is 2.0 and the alpha 0.5.
     */
    public void playMvpAnimation(final Callback callback) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mvpIcon, "scaleX", new float[]{3f, 1.0f});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mvpIcon, "scaleY", new float[]{3f, 1.0f});
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        scaleXAnimator.setInterpolator(interpolator);
        scaleYAnimator.setInterpolator(interpolator);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mvpIcon, "alpha", new float[]{0.0f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{scaleXAnimator, scaleYAnimator, alphaAnimator});
        animatorSet.setDuration(600L);
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // The icon is made visible as the set starts, so the user sees the fade-in.
                AvatarView.this.mvpIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before the icon's final visibility and full alpha are forced.
                if (callback != null) {
                    callback.onAnimationEnd2();
                }
                AvatarView.this.mvpIcon.setVisibility(View.VISIBLE);
                mvpIcon.setAlpha(1f);
            }
        });
        animatorSet.start();
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface Callback {
        void onAnimationEnd2();
    }
}
