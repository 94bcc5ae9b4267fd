/*
 * Callback contract through which the backpack asks its host to show danmu, gift animations, a
 * countdown or a transfer.
 */
package com.galmeto.base;

import com.galmeto.base.bean.GiftAnimationModel;

/**
 * @Description: 背包回调
 */
public interface BackpackListener {

    void showDanmu(int level, String username);

    void showGiftAnim(GiftAnimationModel bean);

    void loadupToAnim();

    void showCountdown();

    void showTransfer();

}
