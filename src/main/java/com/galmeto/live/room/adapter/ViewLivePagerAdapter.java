/*
 * Supplies carousel pages for promotional banners. A banner titled 首充 or 成长基金 becomes an
 * auto-playing SimpleWebpView. Tapping it opens the /web/web route with a WebTransportModel built
 * from that banner, under its own request code. The route is started for a result, so the context
 * must be an Activity.
 */
package com.galmeto.live.room.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quararen.prouter.PRouter;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.service.recharge.RechargeType;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.view.CarouselViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewLivePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {

    private List<BannerModel> banners = new ArrayList<>();

    private Context context;

    /**
     * Request codes passed to navigation, the first for the first-recharge page and the second for
     * the growth-fund page.
     */
    public static int firstRechargeRequestCode = 1111;
    public static int growthFundRequestCode = 2222;
    public interface setOnClickListener{
        void onPositionClick(int position);
    }

    public ViewLivePagerAdapter(Context context,List<BannerModel> banners, CarouselViewPager viewPage) {
        super(viewPage);
        // Fresco is initialized with the given context on every construction, before any
        // SimpleWebpView is created here.
        Fresco.initialize(context);
        this.banners= banners;
        this.context = context;
    }
    @Override
    public int getRealCount() {
        // The list must not be null, since its size is read without a check.
        return banners.size();
    }

    @Override
    public Object createRealItem(ViewGroup container, final int position) {
        // Each banner needs a non-null title, and the title must match exactly to get a page.
        if(banners.get(position).getTitle().equals("首充")){
            SimpleWebpView webv = new SimpleWebpView(context);
            webv.loadNet(banners.get(position).getImg());
            webv.setAutoPlay(true);
            container.addView(webv);
            webv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳轉H5首充界面
                    WebTransportModel webTransportModel = new WebTransportModel();
                    // The fields are read from the banner when it is tapped, and the banner's flag
                    // becomes auid.
                    webTransportModel.url=banners.get(position).getHref();
                    webTransportModel.title=banners.get(position).getTitle();
                    webTransportModel.auid=banners.get(position).getFlag();
                    // Only the first-recharge page is marked as a recharge, with MainPageIcon as
                    // its recharge type.
                    webTransportModel.isRecharge=true;
                    webTransportModel.rechargeType= RechargeType.MainPageIcon;
                    Postcard build = ARouter.getInstance().build("/web/web")
                            .withSerializable("web_url_model", webTransportModel);
                    // The cast requires an Activity context, and the result returns with request
                    // code 1111 unless the static field is changed.
                    build.navigation((Activity) context, firstRechargeRequestCode);
                }
            });
            return webv;

        }else if(banners.get(position).getTitle().equals("成长基金")){
            SimpleWebpView webv = new SimpleWebpView(context);
            webv.loadNet(banners.get(position).getImg());
            webv.setAutoPlay(true);
            container.addView(webv);
            webv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                    跳轉H5成長基金界面
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url=banners.get(position).getHref();
                    webTransportModel.title=banners.get(position).getTitle();
                    webTransportModel.auid=banners.get(position).getFlag();
                    Postcard build = ARouter.getInstance().build("/web/web")
                            .withSerializable("web_url_model", webTransportModel);
                    // Same route as the first-recharge page but without the recharge fields,
                    // started with growthFundRequestCode.
                    build.navigation((Activity) context, growthFundRequestCode);
                }
            });
            return webv;
        }else{
            // Any other title produces no page view and adds nothing to the container.
            return null;
        }



    }
}
