package com.galmeto.live.room;

import com.galmeto.base.BackpackListener;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;
import com.galmeto.live.R;

/**
 * 直播间的礼物面板：全屏对话框，里面放礼物栏 GiftAminViewFragment（礼物、背包、连击、天赏）。
 * 送礼结果和关闭交给 setListeners 给的监听（BaseLiveRoomFragment 的 GiftListener / BackpackIml）。
 */
public class GiftDialogFragment extends BaseDialogFragment {

    private GiftModuleListener giftListener;
    private BackpackListener backpackListener;
    private GiftAminViewFragment giftView;

    public GiftDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    /**
     * @param giftReceiveId  收礼人id
     * @param nickName       主播昵称
     * @param userAvatar     主播头像
     * @param liverId        主播id（房间id）
     * @param firstChargeUrl 首充url
     * @param isLiver        是否主播
     * @param showBackpack   是否显示背包
     */
    public static GiftDialogFragment newInstance(String giftReceiveId, String nickName, String userAvatar, String liverId, String firstChargeUrl, boolean isLiver, boolean showBackpack) {
        GiftDialogFragment fragment = new GiftDialogFragment();
        fragment.setArguments(GiftAminViewFragment.newInstance(giftReceiveId, nickName, userAvatar, liverId, firstChargeUrl, isLiver, showBackpack).getArguments());
        return fragment;
    }

    public void setListeners(GiftModuleListener giftListener, BackpackListener backpackListener) {
        this.giftListener = giftListener;
        this.backpackListener = backpackListener;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_gift;
    }

    @Override
    public void init() {
        giftView = (GiftAminViewFragment) getChildFragmentManager().findFragmentById(R.id.giftDialogContainer);
        if (giftView == null) {
            giftView = new GiftAminViewFragment();
            giftView.setArguments(getArguments());
            giftView.setListeners(giftListener, backpackListener);
            getChildFragmentManager().beginTransaction().replace(R.id.giftDialogContainer, giftView).commitNow();
        } else {
            giftView.setListeners(giftListener, backpackListener);
        }
    }

    /**
     * 天赏中奖后刷新礼物栏的余额（与 GiftProviderImpl.setGoldCoins 一样交给礼物栏的动画）
     *
     * @param coin      中奖后的余额
     * @param tsCoinNum 中奖前的余额
     * @param price     天赏的价格
     */
    public void updateCoinBalance(String coin, String tsCoinNum, int price) {
        if (giftView != null) {
            giftView.playRewardAnimation(coin, tsCoinNum, price);
        }
    }

    /**
     * 天赏券变了：刷新礼物栏的天赏效果（与 GiftProviderImpl.refreshTs 一样）
     */
    public void refreshTickets() {
        if (giftView != null) {
            giftView.playTsEffect();
        }
    }
}
