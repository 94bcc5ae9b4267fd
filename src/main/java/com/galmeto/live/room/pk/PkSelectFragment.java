/*
 * One tab of the PK picker. It loads a pageable anchor list for its pkType through PKListViewModel
 * and SmartRefreshHelper, and a tap on an item passes that anchor to the listener. Type 0 also
 * gets a random-match header. Its button starts a 60-second RandomPKTimer, and the tick with 55
 * seconds left requests a random anchor. When that anchor arrives it is added to the avatar view.
 * Once the view reports the selection, the timer stops and the anchor goes to the listener 1.5 s
 * later. showResult uses adapter and refreshHelper, so initView must run before any data arrives.
 */
package com.galmeto.live.room.pk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.refresh.SmartRefreshHelper;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.CommonEmptyView;
import com.galmeto.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@SuppressLint("ValidFragment")
public class PkSelectFragment extends BaseFragment<PKListViewModel> implements View.OnClickListener, Function1 {

    /**
     * Holds 0 or 1 and is passed unchanged to loadCanPKAnchors. Only 0 gets the random-match
     * header.
     */
    int pkType;
    RecyclerView recyclerView;
    PKSelectAdapter adapter;
    List<PKLiveAnchorBean> anchors = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    SmartRefreshHelper refreshHelper;
    CommonEmptyView emptyView;
    /**
     * Page number for the next load, taken from each result's npi. It is reset to 1 when the
     * helper asks for page 0.
     */
    int nextPage = 1;
    RandomPKAvatarView avatarView;
    TextView stateText, contentText, timerText;
    Button matchButton;
    RandomPKTimer timer;
    PKInterface listener;

    /**
     * Function1 callback handed to SmartRefreshHelper. The argument is cast to Integer and passed
     * on to reloadPage.
     */
    @Override
    public Object invoke(Object o) {
        return reloadPage((Integer) o);
    }

    @SuppressLint("ValidFragment")
    public PkSelectFragment(int pkType) {
        super();
        this.pkType = pkType;
    }

    public void setListener(PKInterface listener) {
        this.listener = listener;
    }

    @Override
    protected void observeLiveData() {
        viewModel.anchorListData.observe(this, this::showResult);
        viewModel.randomAnchorData.observe(this, this::startPkWith);
    }

    /**
     * A non-null result replaces the list rather than appending to it, then hands the data to the
     * refresh helper. A null result reports a fetch error to the helper instead.
     */
    private void showResult(CommonListResult result) {
        if (result != null) {
            anchors.clear();
            anchors.addAll(result.data);
            adapter.notifyDataSetChanged();
            refreshHelper.onFetchDataFinish(result.data);
            nextPage = result.npi;
            if (result.data != null && !result.data.isEmpty()) {
                if (contentText != null) contentText.setVisibility(View.GONE);
                // An empty avatar list means the avatars were never filled, so later reloads leave
                // them alone. For example, data [A, B, C] is shown as [C, B, A].
                if (avatarView != null && avatarView.getAnchors().isEmpty()) {
                    // the avatars are filled only once, in reverse order
                    List<PKLiveAnchorBean> tmpList = new ArrayList<>();
                    tmpList.addAll(result.data);
                    Collections.reverse(tmpList);
                    avatarView.showAnchors(tmpList);
                }
            } else {
                if (contentText != null) contentText.setVisibility(View.VISIBLE);
            }
        } else {
            refreshHelper.onFetchDataError();
        }
    }

    /**
     * A null random anchor cancels the countdown early. timerText keeps the last time it showed,
     * because cancel does not call onFinish.
     */
    private void startPkWith(PKLiveAnchorBean anchor) {
        if (anchor != null) {
            if (avatarView != null) {
                // The callback is set before addAnchor, so the avatar view can report the
                // selection of this anchor. The 1500 ms delay keeps the success text on screen
                // before the listener is called, which in the dialog dismisses everything.
                avatarView.setSelectCallback(new RandomPKAvatarView.SelectCallback() {
                    @Override
                    public void onSelected() {
                        timer.cancel();
                        timerText.setText("即将发起PK");
                        stateText.setText("匹配成功");
                        matchButton.setVisibility(View.GONE);
                        MainThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onAnchorChosen(anchor);
                            }
                        }, 1500);
                    }
                });
                avatarView.addAnchor(anchor);
            }
        } else {
            timer.cancel();
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_pk_select;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // The first load uses nextPage, which stays 1 until a result sets it.
        viewModel.loadCanPKAnchors(pkType, nextPage);
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.pkRecyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout = rootView.findViewById(R.id.pkSmartRefreshLayout);
        emptyView.setEmptyTips("没有可以PK的主播");
        adapter = new PKSelectAdapter(R.layout.item_pk_select, anchors);
        adapter.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Only type 0 inflates the header, so stateText, contentText, timerText, matchButton and
        // avatarView stay null for type 1. showResult null-checks the two of them it touches.
        if (pkType == 0) {
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.random_pk, null, false);
            stateText = headerView.findViewById(R.id.tvPkState);
            contentText = headerView.findViewById(R.id.tvPkContent);
            timerText = headerView.findViewById(R.id.tvPkTimer);
            matchButton = headerView.findViewById(R.id.btnMatchPk);
            avatarView = headerView.findViewById(R.id.randomPKAvatarView);
            matchButton.setOnClickListener(this);
            adapter.addHeaderView(headerView);
        }
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setPkCallback(new PKSelectAdapter.PkCallback() {
            @Override
            public void onStartPK(PKLiveAnchorBean bean) {
                if (listener != null) listener.onAnchorChosen(bean);
            }
        });
        // Passing this wires the helper's reload requests through invoke to reloadPage.
        refreshHelper = new SmartRefreshHelper<>(adapter, recyclerView, refreshLayout, emptyView, 10, 8, true, this);
    }

    public Unit reloadPage(Integer pageNum) {
        // Page 0 restarts from page 1. Any other value reloads with the stored nextPage rather
        // than the argument: reloadPage(3) with nextPage 2 loads page 2.
        if (pageNum == 0) nextPage = 1;
        viewModel.loadCanPKAnchors(pkType, nextPage);
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == matchButton) {
            // Matching needs at least one anchor in the list.
            if (anchors == null || anchors.isEmpty()) {
                ToastUtil.makeShortText(AppCache.getContext(), "当期没有在线主播");
                return;
            }
            // The button text is the toggle state. The start label begins a match and any other
            // label cancels it, so the literal here and the labels set below must stay identical.
            if (matchButton.getText().toString().equals("开始匹配")) {
                matchButton.setText("取消匹配");
                stateText.setText("正在匹配中...");
                // Cancels any earlier countdown, so only one timer ticks at a time.
                if (timer != null) timer.cancel();
                if (avatarView != null) avatarView.cycleAvatars();
                // Runs for 60 s in total, with one tick per second.
                timer = new RandomPKTimer(60 * 1000, 1000);
                timer.start();
            } else {
                matchButton.setText("开始匹配");
                stateText.setText("随机匹配");
                if (timer != null) timer.cancel();
                if (avatarView != null) avatarView.resetAnimations();
                timerText.setText("");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the views go away, because its ticks write to timerText and
        // call the view model.
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    private class RandomPKTimer extends CountDownTimer {
        private RandomPKTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 59,400 ms gives 59.
            long currentSec = millisUntilFinished / 1000;
            timerText.setText(Utility.secToTime2(currentSec));
            // Fires once, when 55 seconds remain, about five seconds after start. This is the only
            // place in these files that requests a random anchor.
            if (currentSec == 60 - 5) {
                // 5 seconds later
                viewModel.loadRandomAnchor();
            }
        }

        @Override
        public void onFinish() {
            matchButton.setText("开始匹配");
            stateText.setText("随机匹配");
            timerText.setText("匹配失败！");

        }
    }
}
