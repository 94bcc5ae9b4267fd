/*
 * A routed provider that builds the gift animation fragment and forwards reward and effect
 * requests to the last fragment it built. requestGiftFragment sets the fragment field and release
 * clears it. setGoldCoins and refreshTs do nothing while the field is null, so calls made before a
 * request or after release are dropped.
 */
package com.galmeto.lib_giftview;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.bridge.IGifProvider;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;

@Route(path = "/giftview/GiftAminViewFragment")
public class GiftProviderImpl implements IGifProvider {
    private GiftAminViewFragment fragment;

    @Override
    public void init(Context context) {
    }
    @Override
    public int get() {
        // Always returns 0; init likewise does nothing.
        return 0;
    }
    @Override
    public Fragment requestGiftFragment(String uid,String userName,String userAvatar,String roomId,String sig,boolean isAnchor,boolean useNewGift,GiftModuleListener listener, BackpackListener listener1) {
        // Each request replaces the held fragment, so later calls reach only the newest one.
        fragment = GiftAminViewFragment.newInstance(uid,userName,userAvatar,roomId,sig,isAnchor,useNewGift);
        fragment.setListeners(listener, listener1);
        return fragment;
    }

    @Override
    public void setGoldCoins(String name,String avatar,int num) {
        if (fragment!=null){
            fragment.playRewardAnimation(name,avatar,num);
        }
    }

    @Override
    public void release() {
        fragment = null;
    }

    @Override
    public void refreshTs() {
        if(fragment!=null){
            fragment.playTsEffect();
        }
    }
}
