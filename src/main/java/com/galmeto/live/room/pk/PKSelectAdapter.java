/*
 * Binds each opponent candidate to a row: circular avatar, name, ID, level badge, and a start-PK
 * button that hands the anchor to PkCallback. Items are cast to PKLiveAnchorBean, so the list must
 * hold only that type.
 */
package com.galmeto.live.room.pk;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;

import java.util.List;

public class PKSelectAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Throws ClassCastException if the data list holds anything other than PKLiveAnchorBean.
        PKLiveAnchorBean anchorBean = (PKLiveAnchorBean)o;
        bindAnchor(baseViewHolder,anchorBean);
    }

    public PKSelectAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindAnchor(BaseViewHolder baseViewHolder, final PKLiveAnchorBean anchorBean){

        // Loads an 80x80 circle-cropped avatar with a 0.1 thumbnail first; the same default image
        // is used as placeholder and on error.
        ImageLoader.with(mContext).load(anchorBean.getAvatar()).override(80,80).transform(new CircleCrop()).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).thumbnail(0.1f).into((ImageView) baseViewHolder.getView(R.id.civAvatar));
        baseViewHolder.setText(R.id.tvName,anchorBean.getNickname());
        baseViewHolder.setText(R.id.tvId,"ID:"+anchorBean.getUid());
        int level =  anchorBean.getLevel();
        // Levels above 100 leave the text unchanged, while the background below is still chosen
        // from the level.
        if (level<=100) {
            baseViewHolder.setText(R.id.tvLevel, level + "");
        }
        baseViewHolder.setBackgroundRes(R.id.tvLevel,Utility.getSmallLevelBg(anchorBean.getLevel()));
        baseViewHolder.setOnClickListener(R.id.btnStartPK, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, tapping the button does nothing.
                if (callback!=null){
                    callback.onStartPK(anchorBean);
                }
            }
        });
        
    }
    
    interface PkCallback{
        void onStartPK(PKLiveAnchorBean bean);
    }
    
    PkCallback callback;

    public void setPkCallback(PkCallback callback) {
        this.callback = callback;
    }
}
