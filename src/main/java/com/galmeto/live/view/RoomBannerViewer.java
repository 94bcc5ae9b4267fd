/*
 * Shows an auto-scrolling banner carousel that stays hidden until banner data arrives. Each
 * constructor calls initView, which inflates the layout, sets up the pager and starts scrolling.
 * setBanners then makes the view visible and gives the pager an ImagePagerAdapter over the banner
 * list. A tap on a banner opens the web route with that banner's link, title and the given auid,
 * and sends a statistics report.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.ImagePagerAdapter;

import java.util.List;

public class RoomBannerViewer extends RelativeLayout {
    CarouselViewPager bannerPager;

    public RoomBannerViewer(Context context) {
        super(context);
        initView(context);
    }

    public RoomBannerViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomBannerViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each call builds a new adapter that replaces the old one. The view becomes visible even if
     * the list is empty. The passed context is used only for navigation; the adapter uses the
     * view's own context.
     */
    public void setBanners(final Context context, final String auid, List<BannerModel> bannerModels) {
        this.setVisibility(VISIBLE);
        ImagePagerAdapter bannerPagerAdapter = new ImagePagerAdapter(this.getContext(), bannerPager, bannerModels, new ImagePagerAdapter.setOnClickListener() {
            @Override
            public void onBannerClick(BannerModel bannerModel) {
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = bannerModel.getHref();
                webTransportModel.title = bannerModel.getTitle();
                webTransportModel.auid = auid;
                Postcard postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webTransportModel);
                PRouter.navigate(context, postcard);
                // Both the result and any error are ignored, so a failed report does not affect
                // the navigation already started.
                ReposityManager.getInstance().getRepository(UserReposity.class).liveListStatistics(UserInfoManager.INSTANCE.getUserId(),
                        "7", bannerModel.getId()).subscribe(o -> {}, throwable -> {});
            }
        });
        bannerPager.setAdapter(bannerPagerAdapter);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.banner_view, this);
        bannerPager = (CarouselViewPager) findViewById(R.id.vpBanner);
        bannerPager.setOffscreenPageLimit(3);//预加载未显示的item
        bannerPager.setInterval(3);//设置轮播间隔
        bannerPager.setAutoPlay(true);//设置自动播放
        // Scrolling starts here, before any adapter is set; pages appear once setBanners supplies
        // one.
        bannerPager.startAutoScroll();  //开始轮播
        // The view stays GONE until setBanners is called, so no empty banner area shows before
        // data arrives.
        this.setVisibility(GONE);
    }
}
