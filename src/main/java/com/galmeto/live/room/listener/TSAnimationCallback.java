/*
 * Callback pair that plays an animation for a reward bean and then reports its end.
 */
package com.galmeto.live.room.listener;

import com.galmeto.base.bean.TsRewardBean;

public interface TSAnimationCallback {

    void playRewardAnimation(TsRewardBean model);

    void onAnimationEnd();

}
