/*
 * Lists LiveModel hosts, loading each host's avatar and giving only the avatar of the host whose
 * uid equals currentUid a frame chosen by familyGrade; every other avatar has its background
 * cleared.
 */
package com.galmeto.live.room.adapter;

import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.R;

import java.util.List;

public class FamilyListAdapter extends BaseQuickAdapter {

    private String familyGrade;
    private String currentUid;

    public FamilyListAdapter(int layoutResId, @Nullable List<LiveModel> data,String currentUid,String familyGrade) {
        super(layoutResId, data);
        this.currentUid = currentUid;
        this.familyGrade = familyGrade;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindHostItem(helper, (LiveModel) item);
    }


    protected void bindHostItem(BaseViewHolder helper, LiveModel item) {
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        // Loads the avatar at 67 by 67 with corners rounded by 10, showing a placeholder until it
        // arrives.
        ImageLoader.with(mContext).load(item.getHost().getAvatar()).override(67,67).transform(new RoundedCorners(10))
                .placeholder(R.drawable.default_square_small).thumbnail(0.1f).into(ivAvatar);

        // currentUid must not be null, as equals is called on it.
        if(currentUid.equals(item.getHost().getUid())){
            setGradeBackground(helper.getView(R.id.ivAvatar),familyGrade);
        }else{
            // Clearing is needed because rows are reused, so a recycled view would otherwise keep
            // another host's frame.
            helper.setBackgroundRes(R.id.ivAvatar,0);
        }



    }

    private void setGradeBackground(View view, String roomGrade) {
        // A null or empty grade, and any value other than an exact, case-sensitive A, B or C, gets
        // the common frame, e.g. "a" falls back to common.
        if (TextUtils.isEmpty(roomGrade)) {
            view.setBackgroundResource(R.drawable.room_bg_family_head_grade_common);
        } else {
            if (roomGrade.equals("A")) {
                view.setBackgroundResource(R.drawable.room_bg_family_head_grade_a);
            } else if (roomGrade.equals("B")) {
                view.setBackgroundResource(R.drawable.room_bg_family_head_grade_b);
            } else if (roomGrade.equals("C")) {
                view.setBackgroundResource(R.drawable.room_bg_family_head_grade_c);
            } else {
                view.setBackgroundResource(R.drawable.room_bg_family_head_grade_common);
            }
        }
    }
}
