/*
 * Callbacks the gift module reports through: the start, completion or failure of a gift send,
 * closing the gift view, and a red-packet click.
 */
package com.galmeto.base;

import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;

public interface GiftModuleListener {

    /**
     * 开始发送礼物
     */
    void onSendGiftStart(int num, GiftModel.GrabsBean grabs);

    /**
     * 礼物发送完成
     */
    void onSendGiftCompleted(int giftType, int giftNum, GiftModel.GrabsBean grabs, GiftAnimationModel.DataBean
            giftAnimationBean, String hitTextAnim, String giftName, boolean handAnim);

    /**
     * 发送礼物出错
     * @param message 错误信息
     */
    void onSendGiftError(String message);

    void onCloseGiftView();

    void onClickRedpacket();
}
