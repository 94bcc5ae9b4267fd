/*
 * Routing provider contract for the gift module. It builds the gift Fragment from anchor, room,
 * user and layout values and wires back GiftModuleListener and BackpackListener. It also takes
 * coin updates per user and room, and declares release, refreshTs and get.
 */
package com.galmeto.base.bridge;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.GiftModuleListener;

public interface IGifProvider extends IProvider {
    Fragment requestGiftFragment(String anchorId, String roomId, String uid, String unick,
                                 String userHead, boolean isAnchor, boolean isLandscape,
                                 GiftModuleListener mGiftModuleListener, BackpackListener mBackpackListener);

    void setGoldCoins(String uid, String rid, int coins);
    void release();

    void refreshTs();

    int get();
}
