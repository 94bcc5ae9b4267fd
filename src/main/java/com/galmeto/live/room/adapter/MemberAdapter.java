/*
 * Binds member rows from MamberModel items: a circular avatar that fades in, plus a second image
 * from getImg loaded into the ivAvatarMask view.
 */
package com.galmeto.live.room.adapter;

import android.view.animation.AlphaAnimation;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.live.R;

import java.util.List;

public class MemberAdapter extends BaseQuickAdapter {
    /**
     * A single animation instance is shared by every avatar load. Its 300 ms duration is set in
     * the constructor, after this initializer runs.
     */
    AlphaAnimation fadeAnimation = new AlphaAnimation(0f, 1f);


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MamberModel mamberModel = (MamberModel) item;
        bindMember(helper, mamberModel);
    }

    public MemberAdapter(int layoutResId, List data) {
        super(layoutResId, data);

        fadeAnimation.setDuration(300L);
    }

    protected void bindMember(BaseViewHolder helper, MamberModel item) {
        // Loads a tenth-size thumbnail first, then the avatar resized to 80 by 80 pixels and
        // circle-cropped. The small circle default serves as both placeholder and error image.
        ImageLoader.with(mContext).load(item.getAvatar())
        .placeholder(R.drawable.default_circle_small)
        .error(R.drawable.default_circle_small)
        .thumbnail(0.1F)
        .setAnimation(fadeAnimation)
        .override(80, 80)
                .transform(new CircleCrop())
                .with(helper.getView(R.id.headImg));
        ImageLoader.with(mContext).load(item.getImg()).with(helper.getView(R.id.ivAvatarMask));
    }

}
