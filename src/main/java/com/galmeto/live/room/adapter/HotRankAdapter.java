/*
 * Binds hot-rank list rows. Each item is cast to HotrankModel.ListBean and fills an avatar, a
 * level badge, a name, a rank, an activity score, an optional countdown and an optional rocket
 * label. Tapping the avatar passes the row's uid to the CallBack given to the constructor.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.HotrankModel;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;

import java.util.List;

public class HotRankAdapter extends BaseQuickAdapter {


    public HotRankAdapter(Context context, int layoutResId, List<HotrankModel.ListBean> data,CallBack callBack) {
        super(layoutResId, data);
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be a ListBean, or this cast throws ClassCastException.
        HotrankModel.ListBean listBean = (HotrankModel.ListBean) item;
        bindRankItem(helper, listBean);
    }


    /**
     * May be null, in which case avatar taps do nothing.
     */
    private CallBack callBack;


    public interface CallBack{
        void onUidClick(String uid);
    }

    protected void bindRankItem(BaseViewHolder helper, final HotrankModel.ListBean item) {
        ImageLoader.with(mContext).load(item.getAvatar()).transform(new CircleCrop()).with(helper.getView(R.id.iv_current_rank_head));
        ImageLoader.with(mContext).load("file:///android_asset/level/"+item.getLevel()+".png").with(helper.getView(R.id.iv_current_rank_level));
        ((TextView)helper.getView(R.id.tv_current_rank_name)).setText(item.getUsername());
        ((TextView)helper.getView(R.id.tv_current_rank)).setText(item.getMyinx()+"");
        ((TextView)helper.getView(R.id.tv_huoli)).setText("活力值："+item.getTotal());


        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(Utility.secToTime(item.getExpire_time()));
        // The text is always set, but the countdown is hidden when expire_time is zero or
        // negative.
        tvTime.setVisibility(item.getExpire_time()>0?View.VISIBLE:View.GONE);

        TextView tvSendRocket = helper.getView(R.id.tv_send_rocket);
        String type = item.getRocket_type();
        // A null or empty rocket type hides the label. Any other non-empty type besides coin or
        // prop leaves it visible with the text, background and time color the view already had.
        tvSendRocket.setVisibility(!TextUtils.isEmpty(type)?View.VISIBLE:View.GONE);
        if ("coin".equals(type)){
            tvSendRocket.setText("金币火箭");
            tvTime.setTextColor(0xfffe300b);
            tvSendRocket.setBackgroundResource(R.drawable.hot_rocket);
        }else if ("prop".equals(type)){
            tvSendRocket.setText("道具火箭");
            tvTime.setTextColor(0xfffe7800);
            tvSendRocket.setBackgroundResource(R.drawable.prop_rocket);
        }

        helper.setOnClickListener(R.id.iv_current_rank_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports the uid of the item captured when this row was last bound.
                if (callBack!=null){
                    callBack.onUidClick(item.getUid());
                }
            }
        });


    }


}
