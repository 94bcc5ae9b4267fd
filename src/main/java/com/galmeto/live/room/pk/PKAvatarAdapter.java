/*
 * Recycler adapter that draws a seat avatar for each PKAvatarBean: convert hands every row to
 * bindAvatar, which either loads the avatar image into civAvatar or hides that view.
 */
package com.galmeto.live.room.pk;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.PKAvatarBean;
import com.galmeto.live.R;

import java.util.List;

public class PKAvatarAdapter extends BaseQuickAdapter<PKAvatarBean, BaseViewHolder> {

    /**
     * The item layout must contain a civAvatar image view, because bindAvatar looks it up on every
     * row.
     */
    public PKAvatarAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PKAvatarBean pkAvatarBean) {
        bindAvatar(baseViewHolder, pkAvatarBean);
    }

    protected void bindAvatar(BaseViewHolder helper, PKAvatarBean item) {
        // a uid of 0 marks an empty seat
        if (item.getUid() != 0) {
            helper.setVisible(R.id.civAvatar, true);
            ImageLoader.with(mContext).load(item.getAvatar())
                    .placeholder(R.drawable.default_circle_small)
                    .thumbnail(0.1f)
                    .into((ImageView) helper.getView(R.id.civAvatar));
        } else {
            // Hiding it explicitly matters because row views are reused; without this, an empty
            // seat could keep a previous occupant's avatar.
            helper.setVisible(R.id.civAvatar, false);
        }
    }

}
