/*
 * Shows a room's hot ranking in a popup: a top-1 header, the viewer's own rank row and a scrolling
 * list of ranked users. Data is fetched asynchronously through the room repository, and each
 * response is bound in full, replacing the adapter. List entries with a positive expire time get a
 * one-second countdown that runs on the main thread and reloads the ranking once any entry reaches
 * zero. Dismissing stops the countdown and makes later responses ignored; showing again after a
 * dismissal fetches fresh data. Taps on avatars and the send button are forwarded to the supplied
 * callback.
 */
package com.galmeto.live.room.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.HotrankModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.HotRankAdapter;
import com.galmeto.live.room.listener.HotRankCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotRankPop extends BasePopup implements View.OnClickListener, HotRankAdapter.CallBack {

    View hideView;

    RecyclerView rankList;
    TextView hotName,hotValue,rankTitle;
    ImageView  hotHead;

    TextView currentRank;
    ImageView currentRankHead;
    TextView currentRankName;
    TextView sendRocket;

    ImageView currentRankLevel;

    HotRankAdapter adapter;

    String roomId;

    HotRankCallback callback;

    HotrankModel model;

    private boolean dismissed;

    public HotRankPop(Context context, boolean noSend, String roomId, HotRankCallback callback) {
        super(context);
        this.callback = callback;
        this.roomId = roomId;
        hideView = rootView.findViewById(R.id.view_hide_hot);
        rankList = rootView.findViewById(R.id.rv_hot_rank);
        hotName = rootView.findViewById(R.id.tv_hot_name);
        hotHead = rootView.findViewById(R.id.iv_hot_head);
        hotValue = rootView.findViewById(R.id.tv_huoli);
        rankTitle = rootView.findViewById(R.id.tv_rank_title);
        hotHead.setOnClickListener(this);
        currentRank = rootView.findViewById(R.id.tv_current_rank);
        currentRankHead = rootView.findViewById(R.id.iv_current_rank_head);
        currentRankName = rootView.findViewById(R.id.tv_current_rank_name);
        currentRankLevel = rootView.findViewById(R.id.iv_current_rank_level);
        sendRocket = rootView.findViewById(R.id.tv_send_rocket);
        currentRankHead.setOnClickListener(this);

        // When noSend is true the send button is hidden, so the send branch in onClick cannot be
        // reached.
        if (noSend) {
            sendRocket.setVisibility(View.GONE);
        } else {
            sendRocket.setVisibility(View.VISIBLE);
        }

        sendRocket.setOnClickListener(this);

        hideView.setOnClickListener(this);

        // Starts the fetch before the layout manager is set; the adapter is only attached later,
        // in bindData.
        loadHotRank();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rankList.setLayoutManager(manager);
    }

    /**
     * Maps a list position to its entry for every entry with a positive expire time; the keys are
     * the list indexes, which match adapter positions because the adapter is built from the same
     * list.
     */
    private Map<Integer, HotrankModel.ListBean> expireMap = new HashMap<>();

    private void bindData(HotrankModel hotrankModel, String msg) {
        this.model = hotrankModel;
        // Cancels any pending tick before rebuilding, so a reload during a countdown does not
        // leave two tick chains running.
        MainThreadHelper.removeCallbacks(tickRunnable);
        expireMap.clear();
        rankTitle.setText(String.format("当前%sTop 1", msg));
        // Appending an empty string turns the value into text, so the String overload of setText
        // is used rather than the one taking a resource ID.
        currentRank.setText(hotrankModel.getCurrent().getMyinx() + "");
        currentRankName.setText(hotrankModel.getCurrent().getUsername());
        hotValue.setText("活力值：" + hotrankModel.getCurrent().getTotal());
        ImageLoader.with(context).load("file:///android_asset/level/" + hotrankModel.getCurrent().getLevel() + ".png").with(currentRankLevel);
        ImageLoader.with(context).load(hotrankModel.getCurrent().getAvatar()).transform(new CircleCrop()).with(currentRankHead);
        List<HotrankModel.ListBean> listBeans = hotrankModel.getList();
        // With an empty or null list the header, list and countdown keep whatever an earlier
        // response set.
        if (listBeans != null && !listBeans.isEmpty()) {
            hotName.setText(listBeans.get(0).getUsername());
            ImageLoader.with(context).load(listBeans.get(0).getAvatar()).transform(new CircleCrop()).with(hotHead);
            adapter = new HotRankAdapter(context, R.layout.item_hot_rank, listBeans, this);
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i).getExpire_time() > 0) {
                    expireMap.put(i, listBeans.get(i));
                }
            }
            rankList.setAdapter(adapter);
            startCountdown();
        }
    }

    // 每秒刷新倒计时，有一项到期时重新拉取榜单
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            for (Map.Entry<Integer, HotrankModel.ListBean> entry : expireMap.entrySet()) {
                int position = entry.getKey();
                HotrankModel.ListBean listBean = entry.getValue();
                // For an entry at 3 seconds, successive ticks show 2 and then 1; on the next tick
                // the value computes to 0, so the ranking is reloaded and this run returns without
                // reposting itself, leaving later entries undecremented for that tick; bindData
                // restarts the countdown.
                int expireTime = listBean.getExpire_time() - 1;
                if (expireTime == 0) {
                    loadHotRank();
                    return;
                }
                listBean.setExpire_time(expireTime);
                // Rows that are off screen have no holder and are skipped; their entry still holds
                // the decremented time.
                RecyclerView.ViewHolder viewHolder = rankList.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof BaseViewHolder) {
                    TextView timeView = ((BaseViewHolder) viewHolder).getView(R.id.tv_time);
                    timeView.setText(Utility.secToTime(listBean.getExpire_time()));
                }
            }
            MainThreadHelper.postDelayed(this, 1000);
        }
    };

    private void startCountdown() {
        if (expireMap.isEmpty()) {
            return;
        }
        // Only posts a tick when there is something to count down, so lists without expiring
        // entries never schedule the runnable.
        MainThreadHelper.postDelayed(tickRunnable, 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag makes onHotRankLoaded drop responses that arrive after the popup is closed.
        dismissed = true;
        MainThreadHelper.removeCallbacks(tickRunnable);
    }

    @SuppressLint("CheckResult")
    public void loadHotRank() {
        // Failures are only printed, so the popup keeps showing the previous data.
        ReposityManager.getInstance().getRepository(RoomReposity.class).getHotRank(roomId).subscribe(hotrankModelCommonParseModel -> onHotRankLoaded(hotrankModelCommonParseModel), Throwable::printStackTrace);
    }

    private void onHotRankLoaded(CommonParseModel<HotrankModel> hotrankModelCommonParseModel) throws Exception {
        if (dismissed) {
            return;
        }
        bindData(hotrankModelCommonParseModel.data, hotrankModelCommonParseModel.message);
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup base class owns attaching this view.
        rootView = inflater.inflate(R.layout.hot_rank_pup, null);
        return rootView;

    }

    @Override
    public void showAnimated(Activity context) {
        super.showAnimated(context);
        // Reloads only after a real dismissal, since the constructor already started the first
        // fetch.
        if (dismissed) {
            dismissed = false;
            loadHotRank();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(hideView)) {
            dismiss();
        } else if (v.equals(currentRankHead)) {
            if (callback != null) {
                // Opens the viewer's own entry from the current section of the last loaded model.
                callback.onRankSelected(model.getCurrent().getUid());
            }
        } else if (v.equals(hotHead)) {
            if (callback != null) {
                // The header avatar is the first list entry, the top-1 user shown in hotName.
                callback.onRankSelected(model.getList().get(0).getUid());
            }
        } else if (v.equals(sendRocket)) {
            // The popup closes before the callback runs, so the send flow starts with the ranking
            // already hidden.
            dismiss();
            if (callback != null) {
                callback.onSendRocket();
            }
        }
    }

    @Override
    public void onUidClick(String uid) {
        if (callback != null) {
            callback.onRankSelected(uid);
        }
    }

}
