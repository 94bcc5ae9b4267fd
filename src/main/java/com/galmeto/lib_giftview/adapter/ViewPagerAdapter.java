/*
 * Pages over a list of RecyclerViews, with each page being the view itself. instantiateItem adds
 * the view to the container and returns it as the page key, isViewFromObject matches that key by
 * identity, and destroyItem removes the view again.
 */
package com.galmeto.lib_giftview.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<RecyclerView> views;

    public ViewPagerAdapter(List<RecyclerView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
