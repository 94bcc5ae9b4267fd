/*
 * Shows reward animations in a full-screen, transparent dialog through an embedded TsRewardView.
 * onActivityCreated finds that view, registers this fragment as its animation callback and marks
 * it ready. showReward waits until the view is ready and then hands it the reward bean. When the
 * view reports that its animation has ended, the dialog dismisses itself; reward-animation
 * requests are passed on to the outer callback. The public showing flag is set by show and cleared
 * by dismiss.
 */
package com.galmeto.live.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.TSAnimationCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TsRewardDialogFragment extends DialogFragment implements View.OnClickListener, TSAnimationCallback {
    TsRewardView rewardView;
    View dialogView;
    /**
     * True only between onActivityCreated and onDestroyView; showReward checks it so that it never
     * touches a view that is missing or released.
     */
    boolean rewardViewReady;
    public boolean showing;
    TSAnimationCallback animationCallback;

    public static TsRewardDialogFragment newInstance() {
        TsRewardDialogFragment fragment = new TsRewardDialogFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.dialog_reward, container, false);
        return dialogView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This must run before super.onActivityCreated, which adds the dialog's content;
        // requesting a window feature after content is added throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent background and a match-parent layout let the reward view cover the whole
        // screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogView = getView();
        rewardView = dialogView.findViewById(R.id.tsRewardView);
        rewardView.setAnimationCallback(this);
        rewardViewReady=true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Zero dim keeps the screen behind the dialog at full brightness.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key means the user cannot close the dialog; it closes only
                // through dismiss, for example when the animation ends.
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void show(FragmentManager fragmentManager) {
        showing=true;
        super.show(fragmentManager, "ts");
    }

    /**
     * While the view is not ready, the call retries every 200 ms. Once it is ready, it waits 800
     * ms and checks again. If the view was destroyed in the meantime, it returns to the 200 ms
     * polling. So a bean reaches the view no sooner than 800 ms after the call.
     */
    public void showReward(final TsRewardBean bean) {
        if(rewardViewReady) {
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(rewardViewReady) {
                        rewardView.addReward(bean);
                    }else {
                        showReward(bean);
                    }
                }
            },800L);
        }else {
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showReward(bean);
                }
            },200L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Readiness is cleared before release, so pending showReward runnables go back to polling
        // instead of adding to a released view.
        rewardViewReady=false;
        if(rewardView!=null){
            rewardView.release();
        }
    }

    @Override
    public void onAnimationEnd() {
        // Going through the overridden dismiss also resets showing.
        dismiss();
    }

    @Override
    public void playRewardAnimation(TsRewardBean bean) {
        // If no callback is set, the request is dropped.
        if(animationCallback!=null){
            animationCallback.playRewardAnimation(bean);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing=false;
    }

    public void setAnimationCallback(TSAnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }
}
