/*
 * Shows a modal dialog with a caller-supplied message over a background image that turns one full
 * circle over 30 seconds, and dismisses itself when that turn ends or the confirm button is
 * tapped. The constructor loads the in and out animation sets. onCreate inflates the layout,
 * stores the content frame in mDialogView, passes it to an optional HandleViewEvent, and starts
 * the rotation. onStart then plays the in animation on that frame. setListener must be called
 * before the dialog is first shown, because onCreate reads the hook only once.
 */
package com.galmeto.base.msg.system;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.base.R;

public class MoneyAnimationDialog extends Dialog {

    public interface Callback {
        void onOK();

        void onCancel();
    }

    private String contentStr;

    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Callback mcallback;
    /**
     * Kept alongside the Dialog setting because onTouchEvent checks it to decide whether a tap
     * outside the content frame dismisses.
     */
    private boolean canceledOnTouchOutside;
    private HandleViewEvent mHandViewEvent;

    public MoneyAnimationDialog(Context context, boolean canceledOnTouchOutside,String contentStr) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        this.contentStr=contentStr;

        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The casts assume each animation resource has a set at its root; a single animation there
        // would throw ClassCastException.
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);

        // dialog dismiss when out animation over
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting moves dismiss onto the view's message queue, so it runs after this
                // animation callback returns rather than inside it.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Consumes every touch. With the flag set, only an ACTION_UP outside mDialogView's hit rect
     * dismisses the dialog; other events are swallowed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (canceledOnTouchOutside) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if(!inRangeOfView2(mDialogView, event)){
                    dismiss();
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Edges count as inside. For example, a hit rect of (40, 100, 680, 900) with an up event at
     * (20, 500) fails the left test and returns false.
     */
    private boolean inRangeOfView2(View view, MotionEvent ev){
        Rect rect = new Rect();
        view.getHitRect(rect);
        if(ev.getX() < rect.left || ev.getX() > rect.right || ev.getY() < rect.top|| ev.getY() >rect.bottom){
            return false;
        }
        return true;
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x
                || ev.getX() > (x + view.getWidth())
                || ev.getY() < y
                || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_money_animation);

        // android.R.id.content is the frame holding the inflated layout, so the outside-tap test
        // and the modal animations act on it, not on the whole window.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        if(mHandViewEvent!=null){
            mHandViewEvent.handleView(mDialogView);
        }
        ImageView iv_sign_success_bg=mDialogView.findViewById(R.id.iv_sign_success_bg);
        TextView tv_sign_tips=mDialogView.findViewById(R.id.tv_sign_tips);
        Button sign_success_confirm=mDialogView.findViewById(R.id.sign_success_confirm);
        tv_sign_tips.setText(contentStr);

        startAnim(iv_sign_success_bg);
        sign_success_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopAnim();
                dismiss();
            }
        });
    }

    public void setListener(HandleViewEvent handViewEvent){
        mHandViewEvent=handViewEvent;
    }

    public interface HandleViewEvent{
        void handleView(View view);
    }

    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }

    private ObjectAnimator animator;

    /**
     * The animator is created only on the first call and stays bound to the view passed then.
     * Later calls reconfigure it and each one adds another end listener.
     */
    public void startAnim(ImageView iv_sign_success_bg) {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(iv_sign_success_bg, "rotation", 0F, 360F);
        }
        // One 0-to-360 degree turn over 30000 ms, linear and with no repeat, rotates at a steady
        // 12 degrees per second.
        animator.setDuration(30000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reached after the natural 30-second end and also when stopAnim calls end(), so
                // either path dismisses.
                dismiss();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
    }
}
