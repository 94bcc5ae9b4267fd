/*
 * A non-cancelable dialog shown while waiting on a PK request to another anchor. It displays that
 * anchor's avatar, nickname and ID, and runs a 60-second countdown that shrinks a circular
 * progress ring and relabels the cancel button every 100 ms. setAnchorBean must be called before
 * the dialog is shown, because init reads the bean. Pressing cancel and letting the timer run out
 * both dismiss the dialog, send a PK cancel message for the anchor's uid, then post a cancel
 * request to the room repository, toasting any error message.
 */
package com.galmeto.live.room.pk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.widget.CircleProgressBarView;
import com.galmeto.im.TCPKMessageMgr;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StartPKDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    View rootView;

    CircleImageView avatarView;
    CircleProgressBarView progressBar;
    TextView uidView;
    TextView nameView;
    TextView cancelButton;
    PKLiveAnchorBean anchorBean;
    /**
     * Used as the progress ring's maximum. The timer below is built with its own 60 000 ms
     * literal, so both must change together or the ring will not start full.
     */
    final int timeoutMillis = 60 * 1000;
    private PKTimeCount timeCount = new PKTimeCount(60 * 1000, 100);


    {
        // Runs at construction, so the setting is applied before the dialog is ever shown.
        applyCancelable(false);
    }

    public void setAnchorBean(PKLiveAnchorBean anchorBean) {
        this.anchorBean = anchorBean;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_start_pk_dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void init() {
        rootView = getView();
        avatarView = (CircleImageView) rootView.findViewById(R.id.civAvatar);
        progressBar = (CircleProgressBarView) rootView.findViewById(R.id.circleProgressBar);
        uidView = (TextView) rootView.findViewById(R.id.tvUid);
        nameView = (TextView) rootView.findViewById(R.id.tvName);
        cancelButton = (TextView) rootView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        // The ring's range matches the timer in milliseconds. onTick sets progress to the time
        // left, so at 30 000 ms remaining the ring is half of 60 000.
        progressBar.setMax(timeoutMillis);
        progressBar.setColor(R.color.guild_bg, R.color.color_ff4444);
        progressBar.setStartAngle(90);
        progressBar.setReverse(true);

        ImageLoader.with(getContext()).load(anchorBean.getAvatar()).into(avatarView);
        nameView.setText(anchorBean.getNickname());
        uidView.setText("ID:"+anchorBean.getUid());
        // Started only after every view is bound, because onTick writes straight to cancelButton
        // and progressBar.
        timeCount.start();
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void dismiss() {
        // Stopping the timer here keeps onFinish from firing after a manual cancel and sending a
        // second cancel request.
        timeCount.cancel();
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Also cancelled when the view is torn down, since later ticks would touch views that no
        // longer exist.
        timeCount.cancel();
        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // Dismissing first cancels the timer, so this click is the only path that sends the
            // cancel.
            dismiss();
            TCPKMessageMgr.getInstance().cancelPK(anchorBean.getUid());
            ReposityManager.getInstance().getRepository(RoomReposity.class).cancelPKRequest(UserInfoManager.INSTANCE.getUserId()+"",anchorBean.getUid()).subscribe(it->{}, StartPKDialogFragment::showErrorToast);
        }
    }

    /**
     * Uses the application context because the fragment may already be dismissed when the request
     * fails.
     */
    private static void showErrorToast(Throwable it) throws Exception {
        ToastUtil.makeShortText(AppCache.getAppContext(), it.getMessage());
    }

    private class PKTimeCount extends CountDownTimer {

        private PKTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 950 ms left shows as 59 s.
            cancelButton.setText("取消("+String.format("%s s", String.valueOf(millisUntilFinished / 1000))+")");
            progressBar.setProgress((int) millisUntilFinished);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onFinish() {
            // Timeout follows the same cancel sequence as the button.
            dismiss();

            TCPKMessageMgr.getInstance().cancelPK(anchorBean.getUid());
            ReposityManager.getInstance().getRepository(RoomReposity.class).cancelPKRequest(UserInfoManager.INSTANCE.getUserId()+"",anchorBean.getUid()).subscribe(it->{}, StartPKDialogFragment::showErrorToast);

        }
    }
}
