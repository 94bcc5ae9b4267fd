/*
 * Shows a row of up to three circular anchor avatars and, once cycling starts, rotates the anchor
 * list through them until a chosen anchor reaches the slot at translation 0. showAnchors builds
 * the first three views and resets the cursor. addAnchor records the chosen anchor and splices it
 * into the list at the cursor. cycleAvatars takes the next anchor and passes it to swapAvatar,
 * whose last animation calls cycleAvatars again; the shared animating flag ends that loop.
 * resetAnimations cancels the stored animator sets and rebuilds the first row, and SelectCallback
 * is told when the pick is on screen.
 */
package com.galmeto.live.room.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RandomPKAvatarView extends LinearLayout {
    /**
     * Holds the list reference passed to showAnchors, not a copy, so inserts made by addAnchor
     * also show up in the caller's list.
     */
    List<PKLiveAnchorBean> anchors = new ArrayList<>();

    public List<PKLiveAnchorBean> getAnchors() {
        return anchors;
    }

    /**
     * Index of the next anchor to bring in; it starts at 3 because showAnchors already displays
     * indexes 0 to 2, and cycleAvatars wraps it back to 0 once it passes the end.
     */
    int nextIndex = 3;
    /**
     * Horizontal translations in pixels for the middle slot (32dp) and the far slot (64dp); the
     * third slot sits at translation 0, and each avatar is 36dp square.
     */
    int smallOffset;
    int largeOffset;
    int avatarSize;
    android.content.Context context;
    RelativeLayout rootLayout;
    /**
     * Every avatar is added with this one params instance, so they all share its 36dp size.
     */
    RelativeLayout.LayoutParams avatarParams;

    /**
     * True while cycling runs; swapAvatar returns at once when it is false, and the appear
     * animation chains to the next cycle only while it stays true.
     */
    boolean animating;

    long cycleDuration = 1300;

    /**
     * Anchor picked through addAnchor; cycling stops when the avatar in child slot 2 carries the
     * same uid.
     */
    PKLiveAnchorBean currentAnchor;

    /**
     * Stored so resetAnimations can strip their listeners and cancel them; each swap replaces them
     * with new sets.
     */
    AnimatorSet scaleAnimSet;
    AnimatorSet moveAnimSet;
    AnimatorSet removeAnimSet;
    AnimatorSet appearAnimSet;

    SelectCallback selectCallback;

    public RandomPKAvatarView(android.content.Context context) {
        super(context);
        initView(context);
    }

    public RandomPKAvatarView(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RandomPKAvatarView(android.content.Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(android.content.Context context) {
        this.context = context;
        // Inflation has to come first, because rlRoot is looked up in the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.random_pk_avatar_view, this);
        smallOffset = ScreenUtils.dip2px(context, 32);
        largeOffset = ScreenUtils.dip2px(context, 64);
        avatarSize = ScreenUtils.dip2px(context, 36);
        rootLayout = findViewById(R.id.rlRoot);
        avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
    }

    /**
     * Null or empty input returns early and leaves the views and list as they are. swapAvatar
     * relies on the child order: child 0 holds anchors[0] at largeOffset, child 1 holds anchors[1]
     * at smallOffset and child 2 holds anchors[2] at 0. Each view is tagged with its bean so the
     * uid check can read it, and the loop breaks after index 2, so a list of five still shows
     * three.
     */
    public void showAnchors(List<PKLiveAnchorBean> anchors) {
        if (anchors == null || anchors.isEmpty()) return;
        rootLayout.removeAllViews();
        // Cycling restarts with the first anchor after the three shown ones.
        nextIndex = 3;
        this.anchors = anchors;
        for (int i = 0; i < anchors.size(); i++) {
            if (i == 0) {
                CircleImageView avatar = new CircleImageView(context);
                ImageLoader.with(context).thumbnail(0.1f).placeholder(R.drawable.default_circle_small).load(anchors.get(i).getAvatar()).into(avatar);
                avatar.setTranslationX(largeOffset);
                avatar.setTag(anchors.get(i));
                rootLayout.addView(avatar, avatarParams);
            }

            if (i == 1) {
                CircleImageView avatar = new CircleImageView(context);
                ImageLoader.with(context).thumbnail(0.1f).placeholder(R.drawable.default_circle_small).load(anchors.get(i).getAvatar()).into(avatar);
                avatar.setTranslationX(smallOffset);
                avatar.setTag(anchors.get(i));
                rootLayout.addView(avatar, avatarParams);
            }

            if (i == 2) {
                CircleImageView avatar = new CircleImageView(context);
                ImageLoader.with(context).thumbnail(0.1f).placeholder(R.drawable.default_circle_small).load(anchors.get(i).getAvatar()).into(avatar);
                avatar.setTag(anchors.get(i));
                rootLayout.addView(avatar, avatarParams);
                break;
            }
        }
    }

    /**
     * With fewer than three anchors there is nothing to cycle, so the pick is shown alone,
     * untagged, and the callback fires at once. Otherwise the uid is looked up in the list. A
     * missing anchor is inserted at nextIndex so cycleAvatars brings it in next; for example, with
     * five anchors and nextIndex 4 the pick becomes index 4 and the old index 4 moves to 5. An
     * anchor already in the list stays where it is.
     */
    public void addAnchor(PKLiveAnchorBean anchor) {
        this.currentAnchor = anchor;
        //人数不够3个直接显示
        if (anchors.size() < 3) {
            rootLayout.removeAllViews();
            CircleImageView avatar = new CircleImageView(context);
            ImageLoader.with(context).thumbnail(0.1f).placeholder(R.drawable.default_circle_small).load(anchor.getAvatar()).into(avatar);
            rootLayout.addView(avatar, avatarParams);

            if (selectCallback != null) selectCallback.onSelected();

            return;
        }
        boolean selected = false;
        for (PKLiveAnchorBean anchorBean : anchors) {
            if (anchorBean.getUid().equals(currentAnchor.getUid())) {
                selected = true;
                break;
            }
        }
        //不在列表中时，插入到下一个待展示的位置
        if (!selected) {
            anchors.add(nextIndex, anchor);
        }
    }

    /**
     * Each call wraps the cursor, takes one anchor and starts one swap whose end calls this method
     * again, so cycling continues until animating is cleared. For example, with anchors 0 to 4 and
     * nextIndex 3, successive swaps bring in 3, 4, 0, 1 and so on. Lists with fewer than three
     * anchors are ignored.
     */
    public void cycleAvatars() {
        if (anchors.size() < 3) return;

        if (nextIndex >= anchors.size()) {
            nextIndex = 0;
        }
        PKLiveAnchorBean anchor = anchors.get(nextIndex);
        nextIndex++;

        // Has to be set before the call, because swapAvatar does nothing while it is false.
        animating = true;
        swapAvatar(anchor, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cycleAvatars();
            }
        });
    }

    /**
     * Needs the three children laid out by showAnchors or by an earlier swap; with fewer, such as
     * the single view addAnchor can show, or once cycling has stopped, it does nothing.
     */
    public void swapAvatar(PKLiveAnchorBean anchor, Animator.AnimatorListener listener) {
        if (rootLayout.getChildCount() < 3 || !animating) return;

        View leftAvatar, mainAvatar, rightAvatar;
        rightAvatar = rootLayout.getChildAt(2);
        mainAvatar = rootLayout.getChildAt(1);
        leftAvatar = rootLayout.getChildAt(0);

        PKLiveAnchorBean rightAnchor = null;
        if (rightAvatar.getTag() instanceof PKLiveAnchorBean) {
            rightAnchor = (PKLiveAnchorBean) rightAvatar.getTag();
        }
        // 选中的PK对象轮到第三个子头像时，放大该头像，淡出其余头像后停止轮播
        if (currentAnchor != null && (rightAnchor != null && rightAnchor.getUid().equals(currentAnchor.getUid()))) {
            ObjectAnimator rightScale1 = ObjectAnimator.ofFloat(rightAvatar, "ScaleX", 1, 1.3f, 1);
            ObjectAnimator rightScale2 = ObjectAnimator.ofFloat(rightAvatar, "ScaleY", 1, 1.3f, 1);
            scaleAnimSet = new AnimatorSet();
            scaleAnimSet.play(rightScale1).with(rightScale2);
            scaleAnimSet.setDuration(500);
            scaleAnimSet.start();

            //其余头像淡出并缩小
            ObjectAnimator leftAlpha = ObjectAnimator.ofFloat(mainAvatar, "alpha", mainAvatar.getAlpha(), 0);
            ObjectAnimator leftScaleX = ObjectAnimator.ofFloat(mainAvatar, "ScaleX", 1, 0);
            ObjectAnimator leftScaleY = ObjectAnimator.ofFloat(mainAvatar, "ScaleY", 1, 0);
            ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(leftAvatar, "alpha", leftAvatar.getAlpha(), 0);
            ObjectAnimator centerScaleX = ObjectAnimator.ofFloat(leftAvatar, "ScaleX", 1, 0);
            ObjectAnimator centerScaleY = ObjectAnimator.ofFloat(leftAvatar, "ScaleY", 1, 0);

            moveAnimSet = new AnimatorSet();
            moveAnimSet.play(leftAlpha).with(leftScaleX).with(leftScaleY).with(centerAlpha).with(centerScaleX).with(centerScaleY);
            moveAnimSet.setDuration(700);
            moveAnimSet.setStartDelay(500);
            moveAnimSet.start();
            moveAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    if (selectCallback != null) selectCallback.onSelected();
                }
            });
            return;
        }

        //第三个子头像淡出移除，其余头像平移，新头像淡入
        ObjectAnimator rightAlpha = ObjectAnimator.ofFloat(rightAvatar, "alpha", 1, 0);
        ObjectAnimator rightScaleX = ObjectAnimator.ofFloat(rightAvatar, "ScaleX", 1, 0);
        ObjectAnimator rightScaleY = ObjectAnimator.ofFloat(rightAvatar, "ScaleY", 1, 0);
        removeAnimSet = new AnimatorSet();
        removeAnimSet.play(rightAlpha).with(rightScaleX).with(rightScaleY);
        removeAnimSet.setDuration(700);
        removeAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed by reference because adding the new avatar at index 0 has
                // already shifted the indexes; afterwards the order is new, old child 0, old child
                // 1, which matches the slots for the next swap.
                rootLayout.removeView(rightAvatar);
            }
        });
        removeAnimSet.start();


        ObjectAnimator centerMove = ObjectAnimator.ofFloat(mainAvatar, "TranslationX", mainAvatar.getTranslationX(), 0);
        ObjectAnimator leftMove = ObjectAnimator.ofFloat(leftAvatar, "TranslationX", leftAvatar.getTranslationX(), smallOffset);

        centerMove.setStartDelay(350);
        centerMove.setDuration(500);
        centerMove.setInterpolator(new DecelerateInterpolator());
        centerMove.start();

        leftMove.setStartDelay(600);
        leftMove.setDuration(500);
        leftMove.setInterpolator(new DecelerateInterpolator());
        leftMove.start();


        // The new avatar starts invisible in the far slot; adding it at index 0 keeps the child
        // order in step with the slot order.
        CircleImageView addAvatar = new CircleImageView(context);
        addAvatar.setTranslationX(largeOffset);
        addAvatar.setAlpha(0);
        ImageLoader.with(context).thumbnail(0.1f).placeholder(R.drawable.default_circle_small).load(anchor.getAvatar()).into(addAvatar);
        addAvatar.setTag(anchor);
        rootLayout.addView(addAvatar, 0, avatarParams);


        ObjectAnimator leftAlpha = ObjectAnimator.ofFloat(addAvatar, "alpha", 0, 1);
        ObjectAnimator leftScaleX = ObjectAnimator.ofFloat(addAvatar, "ScaleX", 0, 1);
        ObjectAnimator leftScaleY = ObjectAnimator.ofFloat(addAvatar, "ScaleY", 0, 1);
        appearAnimSet = new AnimatorSet();
        appearAnimSet.setDuration(500);
        appearAnimSet.setStartDelay(750);
        appearAnimSet.play(leftAlpha).with(leftScaleX).with(leftScaleY);
        appearAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A stop or reset during the appear phase clears animating, so the chain ends here
                // instead of starting another cycle.
                if (animating) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        appearAnimSet.start();
    }

    /**
     * Listeners are removed before cancelling, because a cancelled AnimatorSet still reports its
     * end and would otherwise remove a view, chain another cycle or report a selection. The row is
     * then rebuilt from the current list with the cursor back at 3.
     */
    public void resetAnimations() {
        if (scaleAnimSet != null) {
            scaleAnimSet.removeAllListeners();
            scaleAnimSet.cancel();
        }
        if (moveAnimSet != null) {
            moveAnimSet.removeAllListeners();
            moveAnimSet.cancel();
        }
        if (removeAnimSet != null) {
            removeAnimSet.removeAllListeners();
            removeAnimSet.cancel();
        }
        if (appearAnimSet != null) {
            appearAnimSet.removeAllListeners();
            appearAnimSet.cancel();
        }
        animating = false;
        showAnchors(anchors);
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Fired when the chosen anchor is displayed: right away when fewer than three anchors exist,
     * otherwise after the stop animation.
     */
    interface SelectCallback {
        void onSelected();
    }
}
