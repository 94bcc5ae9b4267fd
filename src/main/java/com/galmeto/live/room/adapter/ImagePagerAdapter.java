/*
 * Supplies the banner pages of a CarouselViewPager. Each page is a new ImageView showing one
 * BannerModel image, and a tap passes that banner to the listener given at construction.
 * getRealCount and createRealItem are the CarouselPagerAdapter overrides that give the count and
 * build the pages.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;
import com.galmeto.live.view.CarouselViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {

    private List<BannerModel> banners = new ArrayList<>();

    private Context context;

    private setOnClickListener listener;

    public interface setOnClickListener{
        void onBannerClick(BannerModel bannerModel);
    }
    public ImagePagerAdapter(Context context, CarouselViewPager viewPage,List<BannerModel> banners,setOnClickListener listener) {
        super(viewPage);
        // The caller's list replaces the empty default by reference. A null list gives a real
        // count of zero.
        this.banners=banners;
        this.context = context;
        this.listener = listener;
    }
    @Override
    public int getRealCount() {
        return banners != null ? banners.size() : 0;
    }

    @Override
    public Object createRealItem(ViewGroup container,final int position) {
        ImageView imageView = new ImageView(container.getContext());
        container.addView(imageView);
        // position indexes banners directly, so it must be below getRealCount(). The image is
        // requested at 60dp by 60dp converted to pixels, with the default square drawable shown
        // while loading and on failure.
        ImageLoader.with(context).load(banners.get(position).getImg())
                .error(R.drawable.default_square_middle)
                .override(ScreenUtils.dip2px(context,60), ScreenUtils.dip2px(context,60))

                .placeholder(R.drawable.default_square_middle)
                .with(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // The banner is looked up again in the same list at click time.
                    listener.onBannerClick(banners.get(position));
                }
            }
        });
        return imageView;
    }
}
