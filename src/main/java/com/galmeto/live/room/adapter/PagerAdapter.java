/*
 * Supplies one view_room_item page per LiveModel and shows its cover only while loadImages is
 * true. Replacing or refreshing the list turns loading off and redraws the pages.
 * enableImageLoading turns it back on, but it does not notify the pager, so only pages
 * instantiated after the call load covers.
 */
package com.galmeto.live.room.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.R;

import java.util.ArrayList;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * The list is never null, so getCount works before any list arrives.
     */
    private ArrayList<LiveModel> liveList = new ArrayList<>();

    public PagerAdapter(ArrayList<LiveModel> liveList) {
        super();
        if (liveList != null) {
            this.liveList = liveList;
        }
    }

    /**
     * Same steps as refreshLiveList: a null list keeps the current one, image loading is switched
     * off, and the pager is notified.
     */
    public void replaceLiveList(ArrayList<LiveModel> liveList) {
        if (liveList != null) {
            this.liveList = liveList;
        }
        loadImages=false;
        notifyDataSetChanged();
    }

    /** false，阻止图片的加载 || true，允许图片加载 */
    boolean loadImages = true;


    public void refreshLiveList(ArrayList<LiveModel> liveList){
        if (liveList!=null){
            this.liveList = liveList;
        }
        loadImages=false;
        notifyDataSetChanged();
    }

    /** true，允许动态加载图片 */
    public void enableImageLoading() {
        if (!loadImages) {
            loadImages = true; // 设置图片允许加载的标记
        }
    }

    @Override
    public int getCount() {
        return liveList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View root = inflater.inflate(R.layout.view_room_item, null);
        // The position becomes the view id so destroyItem can find the page; page 4 gets id 4.
        root.setId(position);

        if (loadImages) { // 当允许加载图片的时候，进行ImageView的加载工作
            ImageView anchor_img = root.findViewById(R.id.anchor_img);

            ImageLoader.with(anchor_img.getContext())
                    .load(liveList.get(position).getCover())
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.bg_room_change)
                    .with(anchor_img);
        }
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // the page view was given its position as id in instantiateItem
        View root = container.findViewById(position);
        container.removeView(root);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on notifyDataSetChanged, which is how a new list or a changed
        // loading flag reaches pages already shown.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
