/*
 * Carries the outcome of one gift send from GiftViewViewModel to its observer: the gift, the
 * quantities, who received it, and either the server's animation data or an error message.
 */
package com.galmeto.lib_giftview.model;

import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;

public class SendGiftBean {
    /**
     * Starts as "" because success beans never set it; failure beans set it together with a null
     * dataBean.
     */
    String errorMessage = "";
    GiftModel.GrabsBean grabsBean;
    /**
     * giftNub is the quantity sent to the server, while giftCount is only carried through to the
     * observer unchanged.
     */
    int giftNub;
    GiftAnimationModel.DataBean dataBean;
    boolean isSendToLiver;
    String receiveName;
    String receiveId;
    int giftCount;

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public boolean isSendToLiver() {
        return isSendToLiver;
    }

    public void setSendToLiver(boolean sendToLiver) {
        isSendToLiver = sendToLiver;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public GiftModel.GrabsBean getGrabsBean() {
        return grabsBean;
    }

    public void setGrabsBean(GiftModel.GrabsBean grabsBean) {
        this.grabsBean = grabsBean;
    }

    public int getGiftNub() {
        return giftNub;
    }

    public void setGiftNub(int giftNub) {
        this.giftNub = giftNub;
    }

    public GiftAnimationModel.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(GiftAnimationModel.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
