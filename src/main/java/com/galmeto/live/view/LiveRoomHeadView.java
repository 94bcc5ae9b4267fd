/*
 * Header bar of a live or replay room showing the host's avatar, name and ID, coin balance, watch
 * count, live-time chronometer, online member strip and guard avatar. A rank area alternates
 * between a heat value and a list rank. bindLiveInfo fills these from the live and entry models,
 * starts the rank animation loop and shows the view, and hide reverses this by stopping the loop,
 * the timers and the member list. Clicks on child views go through one onClick to
 * HeadViewCallBack, and a countdown shows remaining double-level time added through addLiveTime.
 * setType must come before bindLiveInfo, since the type decides which widgets appear.
 */
package com.galmeto.live.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.CountDownTimer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.MemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomHeadView extends FrameLayout implements View.OnClickListener {

    public static final int TYPE_LIVE = 0;
    public static final int TYPE_REPLAY = 1;
    /**
     * Seconds left on the double-level countdown; rewritten on each tick and added to by
     * addLiveTime.
     */
    long remainingSeconds;
    GuardWeek guardWeek;
    HeadViewCallBack callBack;

    private FrameLayout rankLayout;
    private ImageView headImage;
    private TextView adminName;
    private TextView watchNumView;
    private Chronometer liveTimeView;
    private TextView followButton;
    private RelativeLayout guardLayout;
    private ImageView guardAvatar;
    private RecyclerView onlineList;
    private TextView coinsView;
    private TextView hostIdView;
    private TextView hotRankView;
    private TextView eightRankView;
    private TextView doubleLevelTimeView;
    private DoubleLevelTimeCount countDownTimer;

    private Context context;

    private View inflatedView;

    private int type = TYPE_LIVE;
    private View fadingEdgeLayout;

    private LiveModel liveModel;
    private EntenModel entenModel;
    private AnimatorSet rankOutAnimator;
    private AnimatorSet rankInAnimator;

    public LiveRoomHeadView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LiveRoomHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveRoomHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        context = getContext();
        // Inflating with this view as root attaches the layout directly to this FrameLayout, so
        // the lookups below find its children.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.live_room_head_view, this);
        rankLayout = inflatedView.findViewById(R.id.flRank);
        headImage = inflatedView.findViewById(R.id.ivHeadImg);
        adminName = inflatedView.findViewById(R.id.tv_adminUserName);
        watchNumView = inflatedView.findViewById(R.id.tvWatchNum);
        followButton = inflatedView.findViewById(R.id.imbFollow);
        liveTimeView = inflatedView.findViewById(R.id.chLiveTime);
        guardLayout = inflatedView.findViewById(R.id.rl_guard);
        guardAvatar = inflatedView.findViewById(R.id.iv_guard_avatar);
        onlineList = inflatedView.findViewById(R.id.rv_grid_online);
        coinsView = inflatedView.findViewById(R.id.tvMyCoins);
        hostIdView = inflatedView.findViewById(R.id.tvShowHostId);
        hotRankView = inflatedView.findViewById(R.id.tvHotRank);
        eightRankView = inflatedView.findViewById(R.id.tv_eight_rank);
        doubleLevelTimeView = inflatedView.findViewById(R.id.tvDoubleLevelTime);
        fadingEdgeLayout = inflatedView.findViewById(R.id.fading_edge_layout);
        headImage.setOnClickListener(this);
        guardLayout.setOnClickListener(this);
        coinsView.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);

        setRankCameraDistance();
    }

    /**
     * Extends the double-level countdown by the given number of seconds by replacing the running
     * timer. With 30 s left and time 60, it restarts at 90 000 ms, ticking every second. Zero or
     * negative input is ignored.
     */
    public void addLiveTime(long time) {
        if (time <= 0) {
            return;
        }

        // Cancelling first keeps a single timer writing remainingSeconds and the label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        remainingSeconds += time;
        countDownTimer = new DoubleLevelTimeCount(remainingSeconds * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Set by showHotRank and cleared by showEightRank; onClick uses it to pick which rank callback
     * to call.
     */
    private boolean hotRankShown = false;

    /**
     * When the out animation ends it starts the opposite swap, so the two listeners drive an
     * alternation that runs until hide sets hidden.
     */
    private AnimatorListenerAdapter swapToHotRankListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (hidden) {
                return;
            }
            showHotRank();
        }
    };
    private AnimatorListenerAdapter swapToEightRankListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (hidden) {
                return;
            }
            showEightRank();
        }
    };

    /**
     * Set by hide so that an end callback still in flight does not restart the loop;
     * prepareRankAnimators clears it.
     */
    private boolean hidden = false;

    /**
     * 加载动画，准备动画对象
     */
    private void prepareRankAnimators() {
        hidden = false;
        // Animators are loaded only when null; hide nulls them, so each bind after a hide loads
        // them again.
        if (rankOutAnimator == null) {
            rankOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_out);
        }
        if (rankInAnimator == null) {
            rankInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_in);
        }
        // Both rank views are made visible again because hide sets them GONE.
        hotRankView.setVisibility(VISIBLE);
        eightRankView.setVisibility(VISIBLE);
    }

    /**
     * 翻转往上升起，显示八杆棒
     */
    private void showEightRank() {
        // Listeners are removed before cancel because Animator.cancel also delivers
        // onAnimationEnd, which would otherwise call the other swap method.
        rankOutAnimator.removeListener(swapToEightRankListener);
        rankOutAnimator.removeAllListeners();
        rankOutAnimator.cancel();
        rankInAnimator.cancel();
        // Only the next swap listener stays attached, so one end triggers exactly one showHotRank.
        rankOutAnimator.addListener(swapToHotRankListener);
        hotRankShown = false;
        // The out animator runs on eightRankView and the in animator on hotRankView, both after a
        // 2000 ms delay.
        rankOutAnimator.setTarget(eightRankView);
        rankInAnimator.setTarget(hotRankView);
        eightRankView.setSelected(true);

        rankOutAnimator.setStartDelay(2000);
        rankInAnimator.setStartDelay(2000);
        rankOutAnimator.start();
        rankInAnimator.start();
    }

    /**
     * 显示热度值
     */
    private void showHotRank() {
        // Mirror of showEightRank with the targets swapped; its end listener leads back to
        // showEightRank.
        rankOutAnimator.removeListener(swapToHotRankListener);
        rankOutAnimator.removeAllListeners();
        rankOutAnimator.cancel();
        rankInAnimator.cancel();
        rankOutAnimator.addListener(swapToEightRankListener);
        hotRankShown = true;
        rankOutAnimator.setTarget(hotRankView);
        rankInAnimator.setTarget(eightRankView);
        hotRankView.setSelected(true);
        rankOutAnimator.setStartDelay(2000);
        rankInAnimator.setStartDelay(2000);
        rankOutAnimator.start();
        rankInAnimator.start();
    }

    private void setRankCameraDistance() {
        // Camera distance is scaled by screen density so any 3D rotation the rank animators apply
        // looks the same across screens; a small distance makes a rotated view appear stretched.
        float distance = 16000 * getResources().getDisplayMetrics().density;
        eightRankView.setCameraDistance(distance);
        hotRankView.setCameraDistance(distance);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Fills the header from the host in liveModel and the shell value in entenModel, sets widgets
     * by type, then starts the rank loop. getGifShellValue must parse as a float, because
     * Float.parseFloat throws otherwise.
     */
    public void bindLiveInfo(LiveModel liveModel, EntenModel entenModel) {

        adminName.setSelected(true);

        this.liveModel = liveModel;
        this.entenModel = entenModel;

        //设置主播信息
        ImageLoader.with(context).
                load(liveModel.getHost().getAvatar())
                .transform(new CircleCrop())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(headImage);
        adminName.setText(liveModel.getHost().getUsername());
        setCoins(context.getString(R.string.str_shell) + Utility.numformat(Float.parseFloat(entenModel.getGifShellValue())));

        // Live rooms hide follow and start the chronometer; replays show follow and the fading
        // edge and keep the chronometer hidden.
        if (type == TYPE_LIVE) {
            followButton.setVisibility(GONE);
            liveTimeView.setVisibility(VISIBLE);
            liveTimeView.start();
            fadingEdgeLayout.setVisibility(GONE);
        } else {
            followButton.setVisibility(VISIBLE);
            liveTimeView.setVisibility(GONE);
            fadingEdgeLayout.setVisibility(VISIBLE);
        }

        setHostIdShown(true);
        hostIdView.setText(String.format("ID:%s", liveModel.getHost().getUid()));

        // Builds a new adapter over the shared members list on each bind.
        initMemberList();

        // prepareRankAnimators must run first, since it loads the animators that showEightRank
        // uses.
        prepareRankAnimators();
        showEightRank();

        showOnlineList();

        setVisibility(VISIBLE);
    }

    public void hide() {
        // Set before cancelling so any end callback that still fires returns without restarting
        // the swap loop.
        hidden = true;
        setVisibility(GONE);

        hideOnlineList();

        if (type == TYPE_LIVE) {
            liveTimeView.stop();
        }

        if (rankOutAnimator != null) {
            rankOutAnimator.cancel();
            rankOutAnimator.removeAllListeners();
        }
        if (rankInAnimator != null) {
            rankInAnimator.cancel();
            rankInAnimator.removeAllListeners();
        }
        // Nulling makes the next prepareRankAnimators load fresh animators.
        rankInAnimator = null;
        rankOutAnimator = null;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Clears the shared list the adapter reads, then refreshes the adapter so the strip
        // empties.
        members.clear();
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }

        hotRankView.setVisibility(GONE);
        eightRankView.setVisibility(GONE);

        setHostIdShown(false);
    }

    public void setHotRank(String hot, String number) {
        hotRankView.setText(String.format(context.getString(R.string.str_hot), hot, number));
    }

    public void hideOnlineList() {
        onlineList.setVisibility(GONE);
    }

    public void showOnlineList() {
        onlineList.setVisibility(VISIBLE);
    }

    public void setHostIdVisible(boolean visible) {
        hostIdView.setVisibility(visible ? VISIBLE : GONE);
    }

    public GuardWeek getGuardWeek() {
        return guardWeek;
    }

    public void setGuardWeek(GuardWeek guardWeek) {
        this.guardWeek = guardWeek;
        // guardWeek must be non-null; an empty avatar URL sets the no-guard icon directly, without
        // a load.
        if (!TextUtils.isEmpty(guardWeek.getAvatar())) {
            ImageLoader.with(context).
                    load(guardWeek.getAvatar())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.room_icon_profile_guard_fag_none)
                    .error(R.drawable.room_icon_profile_guard_fag_none)
                    .into(guardAvatar);
        } else {
            guardAvatar.setImageResource(R.drawable.room_icon_profile_guard_fag_none);
        }

    }

    private MemberAdapter memberAdapter;
    private ArrayList<MamberModel> members = new ArrayList<>();

    private void initMemberList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        onlineList.setLayoutManager(linearLayoutManager);
        // The adapter reads from the members list, so setMembers and removeMember change what it
        // shows and only need notifyDataSetChanged.
        memberAdapter = new MemberAdapter(R.layout.item_member_list, members);
        onlineList.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.nullToEmpty("onItemClick-headAvatar--->" + position);

                // Looks up the member in the same list the adapter shows and passes its uid to
                // onHeadClick.
                if (position >= 0) {
                    String uid = members.get(position).getUid();
                    if (callBack != null) {
                        callBack.onHeadClick(uid);
                    }
                }

            }
        });

    }

    public void setCoins(String value) {
        coinsView.setText(value);
    }

    public String getCoins() {
        return coinsView.getText().toString();
    }

    public void setRankText(String rank) {
        if (!TextUtils.isEmpty(rank)) {
            // Rank "0" shows the not-ranked text, and any other value is placed into the ranked
            // message; null or empty leaves the text unchanged.
            if (rank.equals("0")) {
                eightRankView.setText("榜单未入榜");
            } else {
                eightRankView.setText(String.format("榜单第%s名", rank));
            }
        }
    }

    public void setMembers(List<MamberModel> lists) {
        // Clears first, so null or an empty list empties the strip.
        members.clear();
        if (lists != null && !lists.isEmpty()) {
            members.addAll(lists);
        }
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    public void removeMember(String uid) {
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                // uid must be non-null, since equals is called on it.
                if (uid.equals(members.get(i).getUid())) {
                    members.remove(i);
                }
            }
            if (memberAdapter != null) {
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setFollowVisible(boolean isVisible) {
        followButton.setVisibility(isVisible ? GONE : VISIBLE);
    }

    public void setHostIdShown(boolean shown) {
        hostIdView.setVisibility(shown ? VISIBLE : GONE);
    }

    public String getLiveTime() {
        return liveTimeView.getText().toString();
    }

    public String getLiveTimeSeconds() {
        return Utility.getChronometerSeconds(liveTimeView);
    }

    public void setWatchNum(String watchNum) {
        watchNumView.setText(watchNum);
    }

    public View getInflatedView() {
        return inflatedView;
    }

    @Override
    public void onClick(View v) {
        if (v == headImage) {
            if (callBack != null) {
                // Reads liveModel, so a head click needs bindLiveInfo to have run first.
                callBack.onHeadClick(liveModel.getHost().getUid());
            }

        } else if (v == followButton) {
            if (callBack != null) {
                callBack.onFollowClick();
            }

        } else if (v == guardLayout) {
            if (callBack != null) {
                callBack.onGuardClick();
            }

        } else if (v == coinsView) {
            if (callBack != null) {
                callBack.onCoinsClick();
            }
        } else if (v == rankLayout) {
            if (callBack != null) {
                // Chooses the callback from hotRankShown, which the last swap method set.
                if (hotRankShown) {
                    callBack.onHotRankClick();
                } else {
                    callBack.onEightRankClick();
                }

            }
        }
    }

    public void setCallBack(HeadViewCallBack callBack) {
        this.callBack = callBack;
    }

    private class DoubleLevelTimeCount extends CountDownTimer {
        private DoubleLevelTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 999 ms left gives 59; addLiveTime adds to this
            // value after cancelling.
            remainingSeconds = millisUntilFinished / 1000;
            doubleLevelTimeView.setText(Utility.secToTime2(remainingSeconds));
            doubleLevelTimeView.setVisibility(VISIBLE);
        }

        @Override
        public void onFinish() {
            doubleLevelTimeView.setVisibility(GONE);
            // Zeroed so that a later addLiveTime counts only the newly added seconds.
            remainingSeconds = 0;
        }
    }

    /**
     * Receives the header's clicks, with one method per clickable view; onHeadClick also serves
     * taps on members in the online strip.
     */
    public interface HeadViewCallBack {
        void onFollowClick();

        void onHeadClick(String uid);

        void onGuardClick();

        void onCoinsClick();

        void onHotRankClick();

        void onEightRankClick();
    }

}
