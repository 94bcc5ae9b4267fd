/*
 * Bottom gift panel for a live room. Through the view model it loads the coin balance, the gift
 * list, an effect switch and a general-access flag. It then builds four gift pages and a backpack
 * page in a ViewPager, and lets the viewer pick a gift and quantity and send it, then send again
 * through double-click views. onGiftSelected stores the chosen quantity and gift in fields that
 * sendGift, checkLockedGift and the SVGA effect methods all read. Send results come back through
 * LiveData, update the stored user coin and are forwarded to the GiftModuleListener, which
 * setListeners should supply before gift data or the backpack page is built.
 */
package com.galmeto.lib_giftview.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.prouter.PRouterCallBack;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bridge.ITSProvider;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.provide.GiftModelProvide;
import com.galmeto.base.service.recharge.RechargeType;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.HGAlertDialog;
import com.galmeto.base.widget.VipChargeDialog;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.MyFragmentPagerAdapter;
import com.galmeto.lib_giftview.adapter.MyOnPageChangeListener;
import com.galmeto.lib_giftview.callback.DoubleClickListener;
import com.galmeto.lib_giftview.model.SendGiftBean;
import com.galmeto.lib_giftview.view.DoubleClickStyle1;
import com.galmeto.lib_giftview.view.DoubleClickStyle2;
import com.galmeto.tsView.TSLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The fragment is its own click handler, page-change callback target and double-click callback, so
 * every tab, button and double-click event lands in the methods below.
 */
public class GiftAminViewFragment extends BaseFragment<GiftViewViewModel> implements View.OnClickListener, MyOnPageChangeListener.onPageChangeListener, DoubleClickListener {

    //礼物栏
    private String nickName;
    private String userAvatar;
    private String liverId;
    private String firstChargeUrl;
    private ImageView bottomLineImage;
    private ViewPager giftViewPager;
    private TextView coinText;//余额数
    private LinearLayout rechargeButton;//充值
    private LinearLayout giftTabRoot;//tab栏
    private TextView sendGiftButton;//赠送
    private TextView backpackText;//tab-背包
    private LinearLayout giftBottomLayout;//底部布局

    private LinearLayout personInfoLayout;//个人信息布局
    private TextView receiveNameText;//接受人名字 - 顶部
    private ImageView receiveAvatarImage;//接受人头像 - 顶部

    private TextView tabOneText;//tab-1
    private TextView tabTwoText;//tab-2
    private TextView tabThreeText;//tab-3
    private TextView tabFourText;//tab-4
    private TextView tsCoinText;//分数
    private LinearLayout tsCoinLayout;
    boolean isLiver;

    //双击
    DoubleClickStyle1 firstDoubleClickView;
    DoubleClickStyle2 secondDoubleClickView;

    /**
     * Cached user record, refreshed from UserInfoManager in several places and written back
     * through updateUserInfo after each change, so other screens see the new coin, membership and
     * VIP values.
     */
    UserInfo userInfo;

    //view pager 相关
    private MyFragmentPagerAdapter pagerAdapter;
    private MyOnPageChangeListener pageChangeListener;

    /**
     * One list instance is shared with the pager adapter and is cleared and refilled in place. Its
     * order fixes the page indices that the tab clicks and onPageSelected2 rely on.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    GiftViewFragment giftPanelOne;
    GiftViewFragment giftPanelTwo;
    GiftViewFragment giftPanelSeven;
    GiftViewFragment giftPanelThree;
    private BackpackFragment backpackFragment;

    SVGAImageView giftSvgaView;
    TSLinearLayout tsRootView;
    LinearLayout maskClickLayout;
    LinearLayout tsCoinRootLayout;

    private View outsideClickView;//遮罩层
    private RelativeLayout giftRootLayout;//礼物总布局
    private RelativeLayout tsRootLayout;//天赏动画 - 总布局
    boolean showBackpack;//是否显示背包，false显示礼物 + 背包类型的礼物，true背包类型的礼物
    boolean isSwitchOn;//主播、观众天赏，天赐总开关，开启天赏跟天赐动画
    /**
     * Despite the click-count wording, this holds a running gift quantity. A fresh send sets it to
     * selectedIndex, and each double-click adds selectedIndex again before the next send.
     */
    int sendTimes;//礼物点击次数

    //单个礼物
    private int selectedIndex = -1;
    /**
     * Gift chosen through onGiftSelected. sendGift, checkLockedGift, the SVGA effect methods and
     * the outside-click handler all read it.
     */
    private GiftModel.GrabsBean selectedGrab;

    //监听
    private BackpackListener backpackListener;
    private GiftModuleListener moduleListener;
    private boolean viewerIsMember;
    private String giftReceiveId;


    public static int instanceCounter = 0;

    /**
     *
     * @param giftReceiveId 收礼人id
     * @param nickName 主播昵称
     * @param userAvatar 主播头像
     * @param liverId 主播id
     * @param firstChargeUrl 首充url
     * @param isLiver 是否主播
     * @param showBackpack 是否显示背包
     * @return GiftAminViewFragment
     */
    public static GiftAminViewFragment newInstance(String giftReceiveId,String nickName, String userAvatar, String liverId, String firstChargeUrl,boolean isLiver,boolean showBackpack) {
        // The bundle keys here must match the ones read back in setViewData; a mismatch leaves the
        // matching field null or false.
        GiftAminViewFragment fragment = new GiftAminViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NICK_NAME", nickName);
        bundle.putString("USER_AVATAR", userAvatar);
        bundle.putString("LIVER_ID", liverId);
        bundle.putString("FIRST_CHARGE_URL", firstChargeUrl);
        bundle.putBoolean("IS_LIVER",isLiver);
        bundle.putBoolean("IS_SHOW_BACKPACK", showBackpack);
        bundle.putString("GIFT_RECEIVE_ID", giftReceiveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void observeLiveData() {
        // Every observer uses this fragment as lifecycle owner, so results are only delivered
        // while it is at least started.
        viewModel.coinData.observe(GiftAminViewFragment.this, coinBean -> {
            refreshCoinBalance(coinBean);
        });

        viewModel.giftData.observe(GiftAminViewFragment.this, giftModel -> {
            handleGiftModel(giftModel);
        });

        viewModel.sendGiftData.observe(GiftAminViewFragment.this, sendGiftBean -> {
            handleSendGiftResult(sendGiftBean);
        });

        viewModel.switchData.observe(GiftAminViewFragment.this, aSwitch -> {
            applySwitch(aSwitch);
        });

        viewModel.openGeneralData.observe(GiftAminViewFragment.this, openGeneralBean -> {
            applyOpenGeneral(openGeneralBean);
        });
    }

    private void refreshCoinBalance(CoinBean coinBean) {
        // The balance is written into the shared user record first, then shown with showCoinText,
        // which drops any decimal part.
        userInfo = UserInfoManager.INSTANCE.getUserInfo();
        userInfo.setCoin(coinBean.getCoin_ramin());
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        showCoinText(coinBean.getCoin_ramin());
    }

    private void handleGiftModel(GiftModel giftModel) {
        ArrayList<GiftModel.GrabsBean> giftList = giftModel.getGrabs();
        // Kept even when null; nothing below reads it again.
        this.grabList = giftList;

        if (giftList != null && isAdded()) {
            // A red-packet entry is inserted at index 3 only when the list has more than four
            // items and slot 3 is not already that entry. For example, a 6-item list becomes 7,
            // and the former fourth gift moves to index 4. The name check stops a second insert if
            // the same list is handled again.
            if (giftList.size() > 4 && !giftList.get(3).getGrab_name().contains(getString(R.string.red_packets_of_fish))) {
                GiftModel.GrabsBean item = new GiftModel.GrabsBean();
                // Id "1000" is the marker the send button checks to open the red-packet flow
                // instead of sending a gift.
                item.setId("1000");
                item.setGrab_price("");
                item.setGrab_name(getString(R.string.red_packets_of_fish));
                item.setIs_luck("0");
                item.setComment(getString(R.string.red_packets_of_fish));
                item.setSilver("0");
                item.setCategory("3");
                item.setCid("0");
                giftList.add(3, item);
            }
        }

        ArrayList<String> multiClickList = giftModel.getMultiLick();
        // Quantity "1" is put first in the combo options handed to every gift page.
        multiClickList.add(0, "1");

        int vipLevel = giftModel.getViplevel();
        viewerIsMember = giftModel.isMember();

        userInfo = UserInfoManager.INSTANCE.getUserInfo();
        userInfo.setMember(viewerIsMember);
        // The level is stored as a string, and the effect and mask-click code later compare it
        // with "0" to mean no VIP.
        userInfo.getVip().setLevel("" + vipLevel);
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);

        setupGiftPages(giftList, multiClickList);
    }

    private void handleSendGiftResult(SendGiftBean sendGiftBean) {
        if (moduleListener != null) {
            // A present data bean is taken as success. Only then are the listener called and the
            // balance and cached coin updated. Nothing is done at all when no module listener is
            // set.
            if (sendGiftBean.getDataBean() != null) {
                moduleListener.onSendGiftCompleted(
                    sendGiftBean.getGiftNub(), sendGiftBean.getGiftCount(),
                    sendGiftBean.getGrabsBean(), sendGiftBean.getDataBean(),
                    sendGiftBean.getReceiveName(), sendGiftBean.getReceiveId(),
                    sendGiftBean.isSendToLiver()
                );
                showCoinText(sendGiftBean.getDataBean().getRemainCoins());

                userInfo.setCoin(sendGiftBean.getDataBean().getRemainCoins());
                UserInfoManager.INSTANCE.updateUserInfo(userInfo);
            } else {
                moduleListener.onSendGiftError("送礼失败" + sendGiftBean.getErrorMessage());
            }
        }
    }

    private void applySwitch(Switch aSwitch) {
        // Stays false until this result arrives, and until then onGiftSelected never starts an
        // SVGA effect.
        this.isSwitchOn = aSwitch.isSwitchs();
    }

    private static void applyOpenGeneral(OpenGeneralBean bean) {
        // Writes a static global that playTsEffect, playSvgaEffect and the mask click read as an
        // access override for ordinary users.
        EnvironmentConfig.isOpenGeneral = bean.isIs_open_general();
    }

    ArrayList<GiftModel.GrabsBean> grabList;

    @Override
    protected int requestLayoutId() {
        Fresco.initialize(getContext());
        return R.layout.fragment_giftview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        tabOneText = view.findViewById(R.id.tab_1);
        tabTwoText = view.findViewById(R.id.tab_2);
        tabThreeText = view.findViewById(R.id.tab_3);
        tabFourText = view.findViewById(R.id.tab_4);

        bottomLineImage = view.findViewById(R.id.iv_bottom_line);
        giftViewPager = view.findViewById(R.id.vpGift);

        coinText = view.findViewById(R.id.tvCoin);
        rechargeButton = view.findViewById(R.id.btnRecharge);
        giftTabRoot = view.findViewById(R.id.llGiftTabRoot);
        sendGiftButton = view.findViewById(R.id.btnSendGift);
        tsCoinText = view.findViewById(R.id.tvTSCoin);
        outsideClickView = view.findViewById(R.id.onClickOut);

        backpackText = view.findViewById(R.id.tv_backpack);
        memberImage = view.findViewById(R.id.ivMember);
        giftRootLayout = view.findViewById(R.id.rlGiftRoot);
        giftBottomLayout = view.findViewById(R.id.llGiftBottom);
        tsCoinLayout = view.findViewById(R.id.llTSCoin);

        firstDoubleClickView = view.findViewById(R.id.doubleHit1);
        secondDoubleClickView = view.findViewById(R.id.doubleHit2);

        personInfoLayout = view.findViewById(R.id.llPersonInfoRoot);
        receiveNameText = view.findViewById(R.id.tvReceiveName);
        receiveAvatarImage = view.findViewById(R.id.ivReceiveAvatar);

        giftSvgaView = view.findViewById(R.id.tsSvga);
        tsRootLayout = view.findViewById(R.id.rlTsRoot);
        tsRootView = view.findViewById(R.id.TSRoot);
        maskClickLayout = view.findViewById(R.id.llMaskClick);
        tsCoinRootLayout = view.findViewById(R.id.llTsCoinRoot);

        // The four tab labels are fixed here, and tabs 0 to 3 map to the pages at those indices in
        // fragmentList.
        tabOneText.setText("幸运");
        tabTwoText.setText("奢华");
        tabThreeText.setText("会员");
        tabFourText.setText("特殊");

        tabOneText.setOnClickListener(this);
        tabTwoText.setOnClickListener(this);
        tabThreeText.setOnClickListener(this);
        tabFourText.setOnClickListener(this);

        memberImage.setOnClickListener(this);
        backpackText.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        maskClickLayout.setOnClickListener(this);

        //下划线
        pageChangeListener = new MyOnPageChangeListener(this);
        // The underline indicator is driven by this listener, which the tab clicks also call
        // directly.
        pageChangeListener.setupIndicator(bottomLineImage, getActivity());
        giftViewPager.addOnPageChangeListener(pageChangeListener);
        //默认选中第一个
        tabOneText.setSelected(true);
        tabTwoText.setSelected(false);
        tabThreeText.setSelected(false);
        tabFourText.setSelected(false);
        backpackText.setSelected(false);


        // The adapter keeps a reference to fragmentList, which is empty at this point.
        // setupGiftPages fills it later and calls notifyDataSetChanged.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        giftViewPager.setOffscreenPageLimit(0);
        giftViewPager.setAdapter(pagerAdapter);

        //天赏
        int w = ScreenUtils.getScreenW(getContext());
        int h = ScreenUtils.getScreenH(getContext());
        // The effect area is 91% of the screen width tall. For a 1080-wide screen, g = (int)982.8
        // = 982 px.
        int g = (int) (w * 0.91f);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, g);
        LogUtil.debug("屏幕高---》" + h);
        //底部tab高度（为了定位天赏位置）
        if (h >= 2500) {
            lp.topMargin = h - g - ScreenUtils.dip2px(getContext(), 135);
        } else if (h >= 2200) {
            lp.topMargin = h - g - ScreenUtils.dip2px(getContext(), 200);
        } else if (h >= 2000) {
            lp.topMargin = h - g - ScreenUtils.dip2px(getContext(), 160);
        } else {
            lp.topMargin = h - g - ScreenUtils.dip2px(getContext(), 170);
        }
        tsRootLayout.setLayoutParams(lp);
        RelativeLayout.LayoutParams tsParam = (RelativeLayout.LayoutParams) tsRootView.getLayoutParams();
        RelativeLayout.LayoutParams maskParam = (RelativeLayout.LayoutParams) maskClickLayout.getLayoutParams();
        // Positions inside the effect area scale with g and w. With g = 982 and w = 1080, the TS
        // view sits 515 px down and 73 px from the right, and the mask sits 412 px down and 64 px
        // from the right.
        tsParam.topMargin = (int) (g * 0.525);
        tsParam.rightMargin = (int) (w * 0.068);
        maskParam.topMargin = (int) (g * 0.42);
        maskParam.rightMargin = (int) (w * 0.06);
        tsRootView.setLayoutParams(tsParam);
        maskClickLayout.setLayoutParams(maskParam);

        //天赏 <"礼物SVGA"> 总开关
        viewModel.loadSwitchState();//获取天赏获取天赐总开关数字状态
        //天赏是否开通普通用户 - 通用
        viewModel.loadOpenGeneral();

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Read before the arguments so the cached balance can be shown straight away, before
        // loadCoinRemain replies.
        userInfo = UserInfoManager.INSTANCE.getUserInfo();

        Bundle bundle = getArguments();
        if (bundle != null) {
            nickName = bundle.getString("NICK_NAME");
            userAvatar = bundle.getString("USER_AVATAR");
            liverId = bundle.getString("LIVER_ID");
            firstChargeUrl = bundle.getString("FIRST_CHARGE_URL");
            isLiver = bundle.getBoolean("IS_LIVER");
            showBackpack = bundle.getBoolean("IS_SHOW_BACKPACK");
            giftReceiveId = bundle.getString("GIFT_RECEIVE_ID");
        }

        showCoinText(userInfo.getCoin());
        ImageLoader.with(this)
                .load(userAvatar)
                .transform(new CircleCrop())
                .into(receiveAvatarImage);
        receiveNameText.setText(nickName);

        outsideClickView.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);

        //初始化礼物列表 + 余额
        if (!showBackpack) {
            viewModel.loadGiftList();//获取礼物列表
            viewModel.loadCoinRemain();//获取剩余金币
        } else {
            showBackpackOnly();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the integer part is shown: "123.45" becomes "123". Empty input, a view that is not
     * ready, or a fragment that is not added leaves the text unchanged.
     */
    public void showCoinText(String coin) {
        if (!TextUtils.isEmpty(coin) && coinText != null && isAdded()) {
            if (coin.contains(".")) {
                coinText.setText(coin.split("\\.")[0]);
            } else {
                coinText.setText(coin);
            }
        }
    }

    /**
     * Leading digits cut from a long reward number. The field is only assigned when that number
     * has 10 or more digits, and the counter prepends it on every update.
     */
    String coinPrefix = "";

    /**
     * Runs a pop-in and count-up for a reward amount. Both inputs lose their decimals. The counter
     * goes from the coin value to the reward value, one second after start, and lasts time minus
     * 2500 ms. For example, time 6000 gives a 3500 ms count.
     */
    public void playRewardAnimation(String coin, String tsCoinNum,int time) {
        if (coinText != null && isAdded()) {

            if (coin.contains(".")) {
                coin = coin.split("\\.")[0];
            }

            if (tsCoinNum.contains(".")) {
                tsCoinNum = tsCoinNum.split("\\.")[0];
            }

            String coinFS = coin;
            // Only the last 9 digits are animated, which always fit in an int. "12345678901" gives
            // "345678901", and the cut "12" becomes coinPrefix for the reward number.
            if(coin.length() >= 10){
                coinFS = coin.substring(coin.length() - 9,coin.length());
            }

            String tsCoinNumFS = tsCoinNum;
            if(tsCoinNum.length() >= 10){
                tsCoinNumFS = tsCoinNum.substring(tsCoinNum.length() - 9,tsCoinNum.length());
                //超过9位时保留高位前缀
                coinPrefix = tsCoinNum.substring(0,tsCoinNum.length() - 9);
            }

            // The box starts at scale 0 with the full coin text, then grows in.
            tsCoinText.setText(coin);
            tsCoinRootLayout.setScaleX(0.0f);
            tsCoinRootLayout.setScaleY(0.0f);

            int l = tsCoinRootLayout.getWidth();

            LogUtil.debug("礼物-天赏-金币 w--> " + l);

            // Scaling grows from the bottom edge. Boxes narrower than 300 px pivot at x = 300, and
            // wider ones at their horizontal centre.
            tsCoinRootLayout.setPivotX(l < 300 ? 300 : l / 2);
            tsCoinRootLayout.setPivotY(tsCoinRootLayout.getHeight());

            ObjectAnimator scalueX = ObjectAnimator.ofFloat(tsCoinRootLayout, "scaleX", 0.0f, 1.0f);//使用快捷的ofFloat方法初始化对象。
            ObjectAnimator scaluey = ObjectAnimator.ofFloat(tsCoinRootLayout, "scaleY", 0.0f, 1.0f);

            AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
            scalueX.setInterpolator(accelerateDecelerateInterpolator);
            scaluey.setInterpolator(accelerateDecelerateInterpolator);

            scalueX.setDuration(400);//设置缩放的时间
            scaluey.setDuration(400);//设置缩放的时间

            ObjectAnimator translateY = ObjectAnimator.ofFloat(tsCoinLayout, "alpha", 0f, 1f);
            translateY.setDuration(400);

            // The 400 ms alpha fade on tsCoinLayout runs first. After it, scaleX and scaleY run
            // together for 400 ms, so the pop-in takes 800 ms in all.
            final AnimatorSet mAnimatorSet = new AnimatorSet();
            //这里可以实现动画的同时执行
            mAnimatorSet.play(scalueX).with(scaluey);
            //透明度动画之后播放缩放动画
            mAnimatorSet.play(scalueX).after(translateY);
            mAnimatorSet.start();

            ValueAnimator valueAnimator = ValueAnimator.ofInt(Utility.getInt(coinFS), Utility.getInt(tsCoinNumFS));
            // Negative durations are not accepted by ValueAnimator, so time should be at least
            // 2500.
            valueAnimator.setDuration(time - 2500);

            String finalTsCoinNum = tsCoinNum;
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //设置最终天赏数字
                    tsCoinLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tsCoinLayout.setAlpha(0);
                        }
                    },1000);

                    // The balance text takes the full reward string, prefix included, not the cut
                    // 9-digit value.
                    coinText.setText(finalTsCoinNum);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) (animation.getAnimatedValue());
                    LogUtil.debug("onAnimationUpdate-->" + currentValue);
                    tsCoinText.setText(coinPrefix + currentValue);
                }
            });
            // The counter waits one second, so it starts after the 800 ms pop-in has finished.
            valueAnimator.setStartDelay(1000);
            valueAnimator.start();
        }
    }

    /**
     * 选取了礼物
     *
     * @param position 选中的数量
     * @param grabsBean 选中礼物
     */
    public void onGiftSelected(int position, GiftModel.GrabsBean grabsBean) {
        // Each selection hides the first double-click view and brings the send button back, so an
        // earlier combo session ends when a new gift or quantity is picked.
        selectedIndex = position;
        selectedGrab = grabsBean;
        firstDoubleClickView.setVisibility(View.GONE);
        sendGiftButton.setVisibility(View.VISIBLE);

        // The effect needs a quantity above 0, a lucky gift (is_luck "1") and the global switch.
        // Otherwise the TS views are torn down and hidden, along with the mask and SVGA view.
        if (position > 0 && grabsBean.getIs_luck().equals("1") && isSwitchOn) {
            playSvgaEffect();
        } else {
            tsRootView.destroyViews();
            tsRootView.setVisibility(View.GONE);
            maskClickLayout.setVisibility(View.GONE);
            giftSvgaView.setVisibility(View.GONE);
        }
    }

    public void playTsEffect(){
        // Only refreshes the TS number while an effect is on screen, using the same price bands as
        // playSvgaEffect.
        if (selectedIndex > 0 && selectedGrab.getIs_luck().equals("1") && isSwitchOn && giftSvgaView.isShown()) {
            ITSProvider iTsProvider = (ITSProvider) PRouter.getObject("/GiftTSData/GiftTSData");
            double price = Double.valueOf(selectedGrab.getGrab_price());
            boolean isMember = UserInfoManager.INSTANCE.getUserInfo().isMember();
            String vipLevel = UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel();
            // Members, VIP users and users covered by the general flag get the band's number. A
            // price below 5 sets nothing.
            if (isMember || !vipLevel.equals("0") || EnvironmentConfig.isOpenGeneral) {
                if (price >= 5.0 && price < 100.0) {
                    tsRootView.setNumber(iTsProvider.getTX());
                } else if (price >= 100.0 && price < 500.0) {
                    tsRootView.setNumber(iTsProvider.getTL());
                } else if (price >= 500.0 && price < 5000.0) {
                    tsRootView.setNumber(iTsProvider.getTF());
                } else if (price >= 5000) {
                    tsRootView.setNumber(iTsProvider.getTB());
                }
            }else{
                // Without member, VIP or general access the first band's number is shown whatever
                // the price.
                tsRootView.setNumber(iTsProvider.getTX());
            }
        }
    }

    /**
     * The parser is created on first use and reused for later effects.
     */
    SVGAParser svgaParser;
    String tsEffectUrl;

    public void playSvgaEffect() {

        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }

        boolean isMember = UserInfoManager.INSTANCE.getUserInfo().isMember();
        String vipLevel = UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel();

        ITSProvider iTsProvider = (ITSProvider) PRouter.getObject("/GiftTSData/GiftTSData");

        // Price bands choose both the asset family and the TS number: 5 to 100, 100 to 500, 500 to
        // 5000, and 5000 or more. The level suffix comes from the quantity, so a price of 200 with
        // quantity 520 gives "tianlu2.svga".
        double price = Double.valueOf(selectedGrab.getGrab_price());
        if (price >= 5.0 && price < 100.0) {
            svgaFileName = "tianxi" + resolveGiftLevel(selectedIndex) + ".svga";
            tsEffectUrl = iTsProvider.getTX();
        } else if (price >= 100.0 && price < 500.0) {
            svgaFileName = "tianlu" + resolveGiftLevel(selectedIndex) + ".svga";
            tsEffectUrl = iTsProvider.getTL();
        } else if (price >= 500.0 && price < 5000.0) {
            svgaFileName = "tianfu" + resolveGiftLevel(selectedIndex) + ".svga";
            tsEffectUrl = iTsProvider.getTF();
        } else if (price >= 5000) {
            svgaFileName = "tianbao" + resolveGiftLevel(selectedIndex) + ".svga";
            tsEffectUrl = iTsProvider.getTB();
        }

        // Users without member, VIP or general access always get the show asset, whatever the
        // band.
        if (!isMember && vipLevel.equals("0") && !EnvironmentConfig.isOpenGeneral) {
            svgaFileName = "tianshangshow.svga";
        }

        // If the same asset is already on screen, decoding is skipped, so changing the quantity
        // within one level does not restart the animation.
        if (giftSvgaView.isShown() && lastSvgaFileName.equals(svgaFileName)){
            return;
        }else{
            lastSvgaFileName = svgaFileName;
        }

        svgaParser.decodeFromAssets(svgaFileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                final SVGADrawable drawable = new SVGADrawable(videoItem);
                // Levels above 1 get a loop count of 0. Level-1 and show assets play once.
                if (resolveGiftLevel(selectedIndex) > 1 && !svgaFileName.contains("tianshangshow")) {
                    giftSvgaView.setLoops(0);
                } else {
                    giftSvgaView.setLoops(1);
                }
                giftSvgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onStep(int i, double v) {
                        // On frame 0 of a level-1 or show asset, the TS view slides in from the
                        // right screen edge to its place over 250 ms.
                        if (i == 0 && (svgaFileName.equals("tianxi1.svga")
                                        || svgaFileName.equals("tianlu1.svga")
                                        || svgaFileName.equals("tianfu1.svga")
                                        || svgaFileName.equals("tianbao1.svga")
                                        || svgaFileName.equals("tianshangshow.svga"))
                                ) {
                            ObjectAnimator.ofFloat(tsRootView, "TranslationX",
                                    ScreenUtils.getScreenW(getActivity()), 0.0f)
                                    .setDuration(250).start();
                        }

                    }

                    @Override
                    public void onPause() {

                    }
                });

                // The views are only made visible once decoding succeeds. On decode error nothing
                // is shown, but lastSvgaFileName already holds the new name.
                tsRootView.setVisibility(View.VISIBLE);
                maskClickLayout.setVisibility(View.VISIBLE);
                giftSvgaView.setVisibility(View.VISIBLE);
                tsRootView.setNumber(tsEffectUrl);

                // The running animation is stopped without clearing, then the new drawable is set
                // and started.
                giftSvgaView.stopAnimation(false);
                giftSvgaView.setImageDrawable(drawable);
                giftSvgaView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Builds the pages from one gift list and combo list. Each GiftViewFragment gets a category
     * code ("1", "2", "7", "3" in page order), and the backpack comes last at index 4.
     */
    private void setupGiftPages(ArrayList<GiftModel.GrabsBean> giftList, ArrayList<String> comboSendList) {
        fragmentList.clear();

        backpackFragment = BackpackFragment.newInstance(liverId);
        giftPanelOne = GiftViewFragment.newInstance("1", firstChargeUrl, this.liverId, giftList, comboSendList);
        giftPanelTwo = GiftViewFragment.newInstance("2", firstChargeUrl, this.liverId, giftList, comboSendList);
        giftPanelSeven = GiftViewFragment.newInstance("7", firstChargeUrl, this.liverId, giftList, comboSendList);
        giftPanelThree = GiftViewFragment.newInstance("3", firstChargeUrl, this.liverId, giftList, comboSendList);

        fragmentList.add(giftPanelOne);
        fragmentList.add(giftPanelTwo);
        fragmentList.add(giftPanelSeven);
        fragmentList.add(giftPanelThree);
        fragmentList.add(backpackFragment);
        // Uses whatever backpackListener holds now, so setListeners has to run before gift data
        // arrives.
        backpackFragment.setListener(backpackListener);

        // The become-member icon is hidden for members, based on the flag from the latest gift
        // model.
        if (viewerIsMember) {
            memberImage.setVisibility(View.GONE);
        } else {
            memberImage.setVisibility(View.VISIBLE);
        }

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Backpack-only mode: the list holds just the backpack page at index 0. The tabs, bottom bar
     * and receiver header are hidden, and the backpack tab is styled as selected.
     */
    private void showBackpackOnly() {
        fragmentList.clear();
        backpackFragment = BackpackFragment.newInstance(liverId);
        fragmentList.add(backpackFragment);
        backpackFragment.setListener(backpackListener);

        giftTabRoot.setVisibility(View.GONE);
        giftBottomLayout.setVisibility(View.GONE);
        personInfoLayout.setVisibility(View.GONE);
        // A new adapter is attached over the single-page list, replacing the one set up in
        // initView.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        giftViewPager.setOffscreenPageLimit(0);
        giftViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        giftViewPager.setCurrentItem(0);

        backpackText.setSelected(true);
        Drawable backPackS = getResources().getDrawable(R.drawable.gift_btn_package_s);
        backpackText.setCompoundDrawablesWithIntrinsicBounds(backPackS, null, null, null);
        backpackText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Clears the selection and restores the grey text on all tabs and the unselected backpack
     * icon. Callers then highlight the one chosen tab.
     */
    private void resetTabStyles() {
        tabOneText.setSelected(false);
        tabTwoText.setSelected(false);
        tabThreeText.setSelected(false);
        tabFourText.setSelected(false);
        backpackText.setSelected(false);

        tabOneText.setTextColor(ContextCompat.getColor(mContext, R.color.color_929292));
        tabTwoText.setTextColor(ContextCompat.getColor(mContext, R.color.color_929292));
        tabThreeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_929292));
        tabFourText.setTextColor(ContextCompat.getColor(mContext, R.color.color_929292));
        Drawable backPackN = getResources().getDrawable(R.drawable.gift_btn_package_n);
        backpackText.setCompoundDrawablesWithIntrinsicBounds(backPackN, null, null, null);
        backpackText.setTextColor(ContextCompat.getColor(mContext, R.color.color_929292));
    }

    /**
     * Both listeners are kept as references. The backpack listener is only handed on when the
     * backpack page is created, so later calls do not reach an existing page.
     */
    public void setListeners(GiftModuleListener giftListener, BackpackListener packageFragmentListener) {
        this.moduleListener = giftListener;
        this.backpackListener = packageFragmentListener;
    }

    private void selectedPackage() {
        // Index 4 is the backpack in the full five-page layout built by setupGiftPages.
        giftViewPager.setCurrentItem(4);
        backpackText.setSelected(true);

        Drawable backPackS = getResources().getDrawable(R.drawable.gift_btn_package_s);
        backpackText.setCompoundDrawablesWithIntrinsicBounds(backPackS, null, null, null);
        backpackText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Tabs 0 to 3 reset the styles, move the pager, then highlight the
        // tapped tab.
        final int i = view.getId();
        if (i == R.id.tab_1) {
            resetTabStyles();//重置
            // The page-change listener is called directly, as well as through the pager, so the
            // indicator moves even when the pager is already on that page.
            pageChangeListener.onPageSelected(0);
            giftViewPager.setCurrentItem(0);
            tabOneText.setSelected(true);
            tabOneText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (i == R.id.tab_2) {
            resetTabStyles();//重置
            pageChangeListener.onPageSelected(1);
            giftViewPager.setCurrentItem(1);
            tabTwoText.setSelected(true);
            tabTwoText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (i == R.id.tab_3) {
            resetTabStyles();//重置
            pageChangeListener.onPageSelected(2);
            giftViewPager.setCurrentItem(2);
            tabThreeText.setSelected(true);
            tabThreeText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (i == R.id.tab_4) {
            resetTabStyles();//重置
            pageChangeListener.onPageSelected(3);
            giftViewPager.setCurrentItem(3);
            tabFourText.setSelected(true);
            tabFourText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (i == R.id.tv_backpack) {
            resetTabStyles();//重置
            selectedPackage();
        } else if (i == R.id.onClickOut) {
            //根据双击view的显示，来判断点击外部应该显示第一个双击view，还是直接关闭界面
            if (firstDoubleClickView.isShown()) {
                // The panel and effect area are hidden, and the second double-click view takes
                // over with the gift image, the quantity and this fragment as its listener.
                giftRootLayout.setVisibility(View.GONE);
                tsRootLayout.setVisibility(View.GONE);
                secondDoubleClickView.showGift(selectedGrab.getImg(), selectedIndex, GiftAminViewFragment.this);
            } else {
                closeGiftView();
            }
        } else if (i == R.id.btnSendGift) {
            // No quantity picked yet, so a toast is shown instead of sending.
            if (selectedIndex == -1) {
                ToastUtil.makeShortText(mContext, "嗯，考虑一下，选什么");
            } else {
                // A locked gift opens its unlock dialog and stops here, whatever the user chooses
                // in it.
                if (checkLockedGift()) {//检查是不是上锁礼物
                    return;
                }

                // The inserted red-packet entry is never sent as a gift. It hands off to the
                // listener and closes the panel. Without a listener it falls through to a normal
                // send.
                if (selectedGrab.getId().equals("1000") && moduleListener != null) {
                    //红包，弹出获取鱼塘红包动画
                    moduleListener.onClickRedpacket();
                    closeGiftView();
                } else {
                    // Starts a new running total at the chosen quantity, which onDoubleClick then
                    // grows.
                    sendTimes = selectedIndex;
                    boolean isSendSucess = sendGift();
                    if (isSendSucess) {
                        // INVISIBLE keeps the button's space in the layout while the first
                        // double-click view is shown, and onSingleClick makes it visible again.
                        sendGiftButton.setVisibility(View.INVISIBLE);
                        firstDoubleClickView.showWithListener(this);
                    }
                }
            }
        } else if (i == R.id.btnRecharge) {
            // Opens the recharge web page through the router with recharge type Gift, then closes
            // the panel.
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getPAY_PAL();
            model.title = getString(R.string.title_str_recharge);
            model.auid = liverId;
            model.isRecharge = true;
            model.rechargeType = RechargeType.Gift;
            Postcard postcard = ARouter.getInstance()
                    .build("/web/web")
                    .withSerializable("web_url_model", model);
            PRouter.navigate(getActivity(), postcard);
            closeGiftView();
        } else if (i == R.id.ivMember) {
            // Opens the member and noble page as type 1 for this streamer, then closes the panel.
            Postcard postcard = ARouter.getInstance()
                    .build("/userCenter/VipNobleActivity")
                    .withString("aUid", liverId)
                    .withInt("type", 1);
            PRouter.navigate(getActivity(), postcard);
            LogUtil.debug("点击了成为会员");
            closeGiftView();

        } else if(i == R.id.llMaskClick){
            boolean isMember = UserInfoManager.INSTANCE.getUserInfo().isMember();
            String vipLevel = UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel();

            //非会员、非VIP才可以点遮罩
            if(!isMember && vipLevel.equals("0") && !EnvironmentConfig.isOpenGeneral){
                // The member purchase page is opened here, with the same no-access condition used
                // to choose the show asset in playSvgaEffect.
                WebTransportModel webModel = new WebTransportModel();
                webModel.setUrl(WebUrlConfig.INSTANCE.getCHARGE_MEMBER());
                webModel.setTitle("会员购买");
                webModel.setAuid(liverId);
                Postcard postcard = ARouter.getInstance()
                        .build("/web/web")
                        .withSerializable("web_url_model", webModel);
                PRouter.navigate(getActivity(), postcard);
            }
        }
    }

    /**
     * 判断是否是上锁礼物
     *
     * @return true上锁礼物，false非上锁礼物
     */
    public boolean checkLockedGift() {
        // Any gift flagged with isLook counts as locked. The dialog depends on the lock type, and
        // the method returns true right after showing it.
        if (selectedGrab.isLook()) {
            String lookString = selectedGrab.getParseLockType();
            HGAlertDialog.Callback callback = new HGAlertDialog.Callback() {
                @Override
                public void onOK() {
                    // Resets the cached gift model provider before leaving, then opens the
                    // first-charge page only for the "chongzhi" lock type.
                    GiftModelProvide.Companion.reset();
                    if (selectedGrab.getLooktype().equals("chongzhi")) {
                        WebTransportModel model = new WebTransportModel();
                        model.url = firstChargeUrl;
                        model.title = "首充";
                        model.auid = liverId;
                        model.isRecharge = true;
                        model.rechargeType = RechargeType.MainPageIcon;
                        Postcard postcard = ARouter.getInstance()
                                .build("/web/web")
                                .withSerializable("web_url_model", model);
                        PRouter.navigate(getActivity(), postcard);
                    }
                    closeGiftView();
                }

                @Override
                public void onCancel() {
                }
            };
            // A "chongzhi" lock gets the first-charge dialog. Every other lock type gets a VIP
            // dialog whose OK opens the member page as type 2, at the gift's noble level.
            if (selectedGrab.getLooktype().equals("chongzhi")) {
                new HGAlertDialog(getContext(), "首冲解锁", lookString, "在平台充值之后即可赠送该礼物，向主播传递心意", "充值", true, false, callback).show();
            } else {
                new VipChargeDialog(getContext(), selectedGrab.getLooktype(), false, new VipChargeDialog.Callback() {
                    @Override
                    public void onOK() {
                        Postcard postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity")
                                .withString("aUid", liverId)
                                .withInt("type", 2)
                                .withString("pageVipLevel", selectedGrab.getNobleLevel());
                        PRouter.navigate(getActivity(), postcard, new PRouterCallBack() {
                            @Override
                            public void onArrival() {
                                LogUtil.debug("跳到会员贵族 onSuccess");
                            }

                            @Override
                            public void onError(@NotNull TYPE type, @NotNull String message) {
                                LogUtil.error("跳到会员贵族 onFailed  " + type.name() + "--" + message);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDoubleClick(RelativeLayout view) {
        // Each double-click adds the chosen quantity again. With quantity 10, the first send
        // passes 10, and the next two double-clicks pass 20 and 30 as the running total.
        sendTimes += selectedIndex;
        sendGift();
    }

    @Override
    public void onSingleClick(RelativeLayout view) {
        // A single tap on the second view closes the panel. A tap on the first view only brings
        // the send button back.
        if (view == secondDoubleClickView) {
            closeGiftView();
        } else if (view == firstDoubleClickView) {
            sendGiftButton.setVisibility(View.VISIBLE);
        }
    }

    public boolean sendGift() {
        LogUtil.debug("点击送礼次数" + sendTimes);

        // The check uses one batch, quantity times unit price. For example, 10 × 5.2 = 52 coins
        // against the stored balance, not the running total.
        double coin = Double.valueOf(UserInfoManager.INSTANCE.getUserInfo().getCoin());
        double giftTotalPrice = selectedIndex * Double.parseDouble(selectedGrab.getGrab_price());

        // Only gifts with silver "0" are checked against the balance. A shortage opens the
        // recharge dialog and returns false, so no combo view is shown.
        if ((giftTotalPrice > coin) && (selectedGrab.getSilver().equals("0"))) {
            //余额不足
            showInsufficientCoinsDialog();
            return false;
        }
        // Records an analytics event for each attempt that passes the balance check.
        MobclickAgent.onEvent(mContext, "interact_anchor");

        if (moduleListener != null) {
            moduleListener.onSendGiftStart(selectedIndex, selectedGrab);
        }

        // The flag is true when the receiver id equals the streamer id.
        boolean sendToSelf = giftReceiveId.equals(liverId);
        // Sends quantity and running total. The result comes back through sendGiftData into
        // handleSendGiftResult.
        viewModel.sendGift2(liverId, nickName, giftReceiveId, selectedGrab, sendToSelf, selectedIndex, sendTimes);

        return true;
    }

    private void showInsufficientCoinsDialog() {
        new CommDialog().CommDialog(getActivity(),
                mContext.getString(R.string.dialog_title_coins_insufficient),
                mContext.getString(R.string.dialog_coins_insufficient_recharge),
                false,
                R.color.color_ff4444,
                mContext.getString(R.string.dialog_confirm_gorecharge),
                mContext.getString(R.string.dialog_btn_cancel),
                new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        WebTransportModel model = new WebTransportModel();
                        // The shortage path adds type 3 to the recharge URL and tags it
                        // GiftCoinLack, unlike the plain recharge button.
                        model.url = WebUrlConfig.INSTANCE.getPAY_PAL() + "?type=3";
                        model.title = mContext.getString(R.string.title_recharge);
                        model.auid = liverId;
                        model.isRecharge = true;
                        model.rechargeType = RechargeType.GiftCoinLack;
                        Postcard postcard = ARouter.getInstance()
                                .build("/web/web")
                                .withSerializable("web_url_model", model);
                        PRouter.navigate(getActivity(), postcard);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public void closeGiftView() {
        // The listener is only told to close when this fragment sits inside a parent fragment. The
        // TS views are destroyed in every case.
        if (getParentFragment() != null) {
            if (moduleListener != null) {
                moduleListener.onCloseGiftView();
            }
        }
        tsRootView.destroyViews();
    }

    private ImageView memberImage;

    @Override
    public void onPageSelected2(int pos) {
        // Any page first shows the header and bottom bar again. Only the backpack at index 4 hides
        // them.
        personInfoLayout.setVisibility(View.VISIBLE);
        giftBottomLayout.setVisibility(View.VISIBLE);

        resetTabStyles();//重置
        if (pos == 0) {
            tabOneText.setSelected(true);
            tabOneText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (pos == 1) {
            tabTwoText.setSelected(true);
            tabTwoText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (pos == 2) {
            tabThreeText.setSelected(true);
            tabThreeText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (pos == 3) {
            tabFourText.setSelected(true);
            tabFourText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (pos == 4) {
            // At index 4 the backpack icon and text are highlighted. backpackText is not marked
            // selected here, unlike selectedPackage.
            personInfoLayout.setVisibility(View.GONE);
            giftBottomLayout.setVisibility(View.GONE);

            Drawable backPackS = getResources().getDrawable(R.drawable.gift_btn_package_s);
            backpackText.setCompoundDrawablesWithIntrinsicBounds(backPackS, null, null, null);
            backpackText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the views are torn down. It notifies the listener and destroys the TS views,
        // just like a user close.
        closeGiftView();
    }

    //按赠送数量返回连击等级 1~3
    private int resolveGiftLevel(int count) {
        int comboLevel;
        // Quantity thresholds: 888 or more gives level 3, 199 to 887 gives level 2, and anything
        // lower gives level 1. For example, 520 gives 2 and 66 gives 1.
        if (count >= 888) {
            comboLevel = 3;
        } else if (count >= 199) {
            comboLevel = 2;
        } else {
            comboLevel = 1;
        }
        return comboLevel;
    }

    /**
     * Asset name last chosen by playSvgaEffect. A price below 5 leaves the previous value in
     * place.
     */
    String svgaFileName = "tianxi";
    /**
     * Name of the asset last started, compared in playSvgaEffect to skip reloading the same effect
     * while it is shown.
     */
    String lastSvgaFileName = "";
}
