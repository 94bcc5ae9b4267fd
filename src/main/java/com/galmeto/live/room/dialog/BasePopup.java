/*
 * A full-screen PopupWindow base that dims the activity with a separate mask view added through
 * WindowManager. The constructor calls createContentView(), so a subclass's own field initializers
 * have not yet run when it builds its view. showAnimated() adds the mask, shows the popup centred
 * on the activity's content view, and fades the mask in. dismiss() closes the popup at once, fades
 * the mask out, and removes it when the fade ends.
 */
package com.galmeto.live.room.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galmeto.live.R;

public abstract class BasePopup extends PopupWindow {

    public Context context;
    public View rootView;
    private WindowManager windowManager;
    public View maskView;
    public BasePopup(Context context) {
        super(context);
        this.context=context;
        windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        rootView=createContentView();
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(false);
        // 设置菜单打开时窗口的动画效果
        setAnimationStyle(R.style.anim_chat_link_pup);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(0));
    }
    public void showAnimated(Activity activity){
        // The mask is added before showAtLocation, using the content view's window token, so the
        // activity window must already be attached when this runs.
        addMask(activity.getWindow().getDecorView().findViewById(android.R.id.content).getWindowToken());
        showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Fades the mask from alpha 0 to 1 over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(maskView, "Alpha", 0f, 1f);
        animator.setDuration(200);
        animator.start();
    }

    private void addMask(IBinder token) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The window type is computed as an offset from FIRST_APPLICATION_WINDOW, and the activity
        // token ties the mask to that activity's windows.
        layoutParams.type = WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW + 999;
        layoutParams.token = token;

        maskView = new View(context);
        // The mask is a plain view filled with one fixed ARGB colour and covering the whole
        // screen.
        maskView.setBackgroundColor(0x7F000000);
        maskView.setFitsSystemWindows(false);
        windowManager.addView(maskView, layoutParams);
    }
    public void removeMask() {
        // isAttachedToWindow needs KITKAT or later; on older versions this returns and the mask is
        // left in place.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (maskView != null && maskView.isAttachedToWindow()) {
            // Removes the mask synchronously, then nulls the field so a second call does nothing.
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    @Override
    public void dismiss() {
        // Only the mask animates, from alpha 1 to 0 over 200 ms; super.dismiss() below closes the
        // popup right away, and removeMask runs when the fade ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(maskView, "Alpha", 1f,0f);
        animator.setDuration(200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeMask();
            }
        });
        super.dismiss();
    }

    /**
     * Called once from the constructor; the returned view becomes rootView and the popup's
     * content.
     */
    public  abstract View createContentView();
}
