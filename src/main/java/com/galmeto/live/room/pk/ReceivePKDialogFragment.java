/*
 * Modal, centered dialog that asks the user to accept or reject an incoming PK request from the
 * requester given through setRequester, which has to be called before init reads those fields.
 * init wires the views and starts a 60-second countdown that updates the reject label and a
 * circular progress bar every 100 ms. Accept and reject report the decision through
 * RoomReposity.receivePKRequest and close the dialog at once. When that call succeeds, the result
 * is also sent through TCPKMessageMgr, and an acceptance also notifies CallBack. If the countdown
 * runs out, a rejection message is sent directly and the dialog closes.
 */
package com.galmeto.live.room.pk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.widget.CircleProgressBarView;
import com.galmeto.im.TCPKMessageMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.presenter.RoomActivityPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReceivePKDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    CircleImageView avatarView;
    CircleProgressBarView progressBar;
    ImageView acceptToggle;
    TextView nameText, acceptText, rejectButton, acceptButton;
    LinearLayout acceptLayout;
    View rootView;
    String requesterName;
    String requesterId;
    String requesterAvatar;
    /**
     * State of the toggle inside llAccept; sent as 1 or 0 with either decision.
     */
    boolean agreeChecked;
    /**
     * Countdown length in ms and also the progress bar maximum, so progress runs from 60000 down
     * towards 0.
     */
    final int timeoutMillis = 60000;
    public CallBack callBack;

    /**
     * Ticks every 100 ms; started in init and cancelled in both dismiss and onDestroyView.
     */
    private PKTimeCount timeCount = new PKTimeCount(timeoutMillis, 100);

    public ReceivePKDialogFragment() {
        super();
        // Back presses and outside touches do not close the dialog, so it stays open until a
        // button or the countdown closes it.
        applyCancelable(false);
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_receive_pk_dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setRequester(String requesterId, String requesterName, String requesterAvatar) {
        this.requesterId = requesterId;
        this.requesterName = requesterName;
        this.requesterAvatar = requesterAvatar;
    }

    /**
     * Uses requesterId, name and avatar, so setRequester has to run before the view is set up.
     */
    @Override
    public void init() {
        rootView = getView();
        avatarView = rootView.findViewById(R.id.civAvatar);
        progressBar = rootView.findViewById(R.id.circleProgressBar);
        acceptToggle = rootView.findViewById(R.id.ivAccept);
        nameText = rootView.findViewById(R.id.tvName);
        acceptText = rootView.findViewById(R.id.tvAccept);
        rejectButton = rootView.findViewById(R.id.tvRejectPK);
        acceptButton = rootView.findViewById(R.id.tvAcceptPK);
        acceptLayout = rootView.findViewById(R.id.llAccept);

        acceptLayout.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        progressBar.setMax(timeoutMillis);
        progressBar.setColor(R.color.guild_bg, R.color.color_ff4444);
        progressBar.setStartAngle(90);
        progressBar.setReverse(true);

        ImageLoader.with(getContext()).load(requesterAvatar).into(avatarView);

        nameText.setText(requesterName);
        timeCount.start();
    }

    /**
     * Cancelling first keeps onFinish from sending a rejection after a button has already closed
     * the dialog.
     */
    @Override
    public void dismiss() {
        timeCount.cancel();
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Also cancelled here, so no tick or timeout runs against views that are being torn down.
        timeCount.cancel();
        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {

        // Decision codes are 2 for reject and 1 for accept, and the second argument is the current
        // user's id as a string. The dialog is dismissed right after subscribing without waiting
        // for the result, and a failure is shown only as a toast.
        if (v == rejectButton) {
            ReposityManager.getInstance().getRepository(RoomReposity.class)
                    .receivePKRequest(requesterId,
                            UserInfoManager.INSTANCE.getUserId() + "",
                            2, agreeChecked ? 1 : 0)
                    .subscribe(this::onRejectSuccess, ReceivePKDialogFragment::onRejectError);
            dismiss();
        } else if (v == acceptButton) {
            ReposityManager.getInstance().getRepository(RoomReposity.class)
                    .receivePKRequest(requesterId,  UserInfoManager.INSTANCE.getUserId() + "",
                            1, agreeChecked ? 1 : 0)
                    .subscribe(this::onAcceptSuccess, ReceivePKDialogFragment::onAcceptError);
            dismiss();
        } else if (v == acceptLayout) {
            // Flips the option and swaps the checkbox image to match.
            if (agreeChecked) {
                agreeChecked = false;
                acceptToggle.setImageResource(R.drawable.pk_btn_choice_n);
            } else {
                agreeChecked = true;
                acceptToggle.setImageResource(R.drawable.pk_btn_choice_s);
            }
        }
    }

    private void onRejectSuccess(Object o) throws Exception {
        TCPKMessageMgr.getInstance().sendPkReject(requesterId,  "对方拒绝了您的PK请求");
    }

    private static void onRejectError(Throwable throwable) throws Exception {
        ToastUtil.makeShortText(AppCache.getContext(), throwable.getMessage());
    }

    /**
     * The play URL is built from the presenter's push URL by replacing "livepush" with "liveplay";
     * for example, a path segment livepush/abc becomes liveplay/abc.
     */
    private void onAcceptSuccess(Object o) throws Exception {
        if (callBack != null) callBack.onDecided();

        String playUrl = RoomActivityPresenter.pushUrl.replace("livepush", "liveplay");
        TCPKMessageMgr.getInstance().sendAcceptPK(requesterId, playUrl);
    }

    private static void onAcceptError(Throwable throwable) throws Exception {
        ToastUtil.makeShortText(AppCache.getContext(), throwable.getMessage());
    }

    @Override
    public void createViewModelAndObserveLiveData() {}

    /**
     * 60秒倒计时
     */
    private class PKTimeCount extends CountDownTimer {

        private PKTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds left, rounded down, so 59,950 ms gives 59s; the
            // progress is the remaining ms, so 30,000 fills half of the 60,000 maximum.
            rejectButton.setText("拒绝(" + String.format("%ss", String.valueOf(millisUntilFinished / 1000)) + ")");
            progressBar.setProgress((int) millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // A timeout only sends the rejection message; unlike the reject button it makes no
            // receivePKRequest call.
            TCPKMessageMgr.getInstance().sendPkReject(requesterId, "对方拒绝了您的PK请求");

            ReceivePKDialogFragment.this.dismiss();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Called only after an acceptance whose server call succeeded; rejection and timeout never
     * call it.
     */
    public interface CallBack {
        void onDecided();
    }
}
