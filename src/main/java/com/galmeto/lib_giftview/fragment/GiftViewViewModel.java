/*
 * Loads gift-panel data and sends gifts, publishing each result through LiveData for an observer
 * to render. Each load method subscribes to a repository call and pushes the emitted value into
 * its own LiveData field. Load failures only print a stack trace, so the field keeps its previous
 * value. sendGift2 picks a transport: the socket when it is authenticated, otherwise the HTTP
 * repository. Most outcomes of a send, success or failure, post one SendGiftBean to sendGiftData,
 * with errorMessage set on failure and parsed animation data set on success.
 */
package com.galmeto.lib_giftview.fragment;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.json.JsonUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.gift.GiftReposity;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.widget.SocketIOUtils;
import com.galmeto.lib_giftview.model.SendGiftBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftViewViewModel extends BaseViewModel {
    /**
     * Each LiveData keeps only its latest value, and nothing here clears it, so an observer that
     * attaches later receives the last loaded result.
     */
    MutableLiveData<GiftModel> giftData = new MutableLiveData<GiftModel>();
    MutableLiveData<CoinBean> coinData = new MutableLiveData<CoinBean>();
    MutableLiveData<SendGiftBean> sendGiftData = new MutableLiveData<SendGiftBean>();
    public MutableLiveData<Switch> switchData = new MutableLiveData<>();
    public MutableLiveData<OpenGeneralBean> openGeneralData = new MutableLiveData<>();

    public GiftViewViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * CheckResult is suppressed because the handle returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    public void loadGiftList() {
        getRepository(GiftReposity.class)
                .getGiftList(UserInfoManager.INSTANCE.getUserId())
                .subscribe(model -> updateGiftList(model),
                        e -> printGiftListError(e)
                );
    }

    /**
     * Replaces the published gift list; LiveData.setValue must be called on the main thread, so
     * the emission has to arrive there.
     */
    private void updateGiftList(GiftModel model) throws Exception {
        giftData.setValue(model);
    }

    private static void printGiftListError(Throwable e) throws Exception {
        e.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void loadCoinRemain() {
        // Concatenating with an empty string converts the user id to its string form, since
        // mycoinremain is given a string here.
        getRepository(RoomReposity.class)
                .mycoinremain(UserInfoManager.INSTANCE.getUserId() + "")
                .subscribe(coinBean -> updateCoin(coinBean),
                        e -> printCoinError(e)
                );
    }

    private void updateCoin(CoinBean coinBean) throws Exception {
        coinData.setValue(coinBean);
    }

    private static void printCoinError(Throwable e) throws Exception {
        e.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void loadSwitchState() {
        // Queries the switch named "ts_switch" for the current user; switchData is public so views
        // can observe it directly.
        getRepository(RoomReposity.class)
                .switchState("ts_switch", UserInfoManager.INSTANCE.getUserId())
                .subscribe(s -> updateSwitch(s),
                        e -> printSwitchError(e)
                );
    }


    private void updateSwitch(Switch s) throws Exception {
        switchData.setValue(s);
    }


    private static void printSwitchError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadOpenGeneral() {
        // Unlike the other loads, this request takes no user id.
        getRepository(RoomReposity.class)
                .isOpenGeneral()
                .subscribe(s -> updateOpenGeneral(s),
                        e -> printOpenGeneralError(e)
                );
    }

    private void updateOpenGeneral(OpenGeneralBean s) throws Exception {
        openGeneralData.setValue(s);
    }


    private static void printOpenGeneralError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    /**
     * Sends giftNub units of grabsBean to receiveId. giftCount and receiveName are never sent and
     * are only copied into the result bean. On the socket route isSendToLiver is not sent either;
     * the HTTP route sends it as a string such as "true".
     */
    @SuppressLint("CheckResult")
    public void sendGift2(String roomId, String receiveName, String receiveId, GiftModel.GrabsBean grabsBean, boolean isSendToLiver, int giftNub, int giftCount) {
        // An authenticated socket takes precedence; otherwise the HTTP call below is used, which
        // also passes the gift's silver value.
        if (SocketIOUtils.getInstance().getAuthed()) {
            SocketIOUtils.getInstance().sendGift(receiveId, roomId, grabsBean.getId(), giftNub + "", new SocketIOUtils.GiftListener() {
                @Override
                public void OnGiftInfo(final String s) {
                    // The reply is handled on the UI thread because LiveData.setValue must be
                    // called there.
                    MainThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // optString returns "" when the key is absent, so a reply without
                                // a message field is treated as a success.
                                String message = jsonObject.optString("message");
                                if (!message.equals("")) {// 错误信息
                                    ToastUtil.makeShortText(AppCache.getContext(), message);
                                    // The failure bean leaves receiveName and isSendToLiver at
                                    // their defaults and carries the server text as errorMessage.
                                    SendGiftBean sendGiftBean = new SendGiftBean();
                                    sendGiftBean.setGrabsBean(grabsBean);
                                    sendGiftBean.setGiftCount(giftCount);
                                    sendGiftBean.setGiftNub(giftNub);
                                    sendGiftBean.setDataBean(null);
                                    sendGiftBean.setReceiveId(receiveId);
                                    sendGiftBean.setErrorMessage(message);
                                    sendGiftData.setValue(sendGiftBean);
                                } else {
                                    // The same reply text is parsed again with Gson into the typed
                                    // envelope, whose data holds the animation details.
                                    CommonParseModel<GiftAnimationModel.DataBean> model = JsonUtil.fromJson(s, new TypeToken<CommonParseModel<GiftAnimationModel.DataBean>>() {
                                    }.getType());
                                    SendGiftBean sendGiftBean = new SendGiftBean();
                                    sendGiftBean.setGrabsBean(grabsBean);
                                    sendGiftBean.setGiftNub(giftNub);
                                    sendGiftBean.setDataBean(model.data);
                                    sendGiftBean.setSendToLiver(isSendToLiver);
                                    sendGiftBean.setReceiveName(receiveName);
                                    sendGiftBean.setReceiveId(receiveId);
                                    sendGiftBean.setGiftCount(giftCount);
                                    if (!TextUtils.isEmpty(model.message)) {
                                        ToastUtil.makeShortText(AppCache.getContext(), model.message);
                                    }
                                    sendGiftData.setValue(sendGiftBean);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                }
            });
        } else {
            getRepository(RoomReposity.class)
                    .sendAndBuyGift(UserInfoManager.INSTANCE.getUserId(), receiveId, grabsBean.getId(), giftNub + "", grabsBean.getSilver(), String.valueOf(isSendToLiver))
                    .subscribe(model -> onGiftSent(grabsBean, giftNub, isSendToLiver, receiveName, receiveId, giftCount, model),
                            e -> onGiftSendError(grabsBean, giftCount, giftNub, receiveId, e));
        }


    }

    /**
     * Builds the same success bean as the socket route, so observers get one shape whichever
     * transport was used; errorMessage stays at its default empty string.
     */
    private void onGiftSent(GiftModel.GrabsBean grabsBean, int giftNub, boolean isSendToLiver, String receiveName, String receiveId, int giftCount, CommonParseModel<GiftAnimationModel.DataBean> model) throws Exception {

        SendGiftBean sendGiftBean = new SendGiftBean();
        sendGiftBean.setGrabsBean(grabsBean);
        sendGiftBean.setGiftNub(giftNub);
        sendGiftBean.setDataBean(model.data);
        sendGiftBean.setSendToLiver(isSendToLiver);
        sendGiftBean.setReceiveName(receiveName);
        sendGiftBean.setReceiveId(receiveId);
        sendGiftBean.setGiftCount(giftCount);
        if (!TextUtils.isEmpty(model.message)) {
            ToastUtil.makeShortText(AppCache.getContext(), model.message);
        }
        sendGiftData.setValue(sendGiftBean);
    }

    /**
     * Reports a failed HTTP send: the throwable's message is toasted and also stored as
     * errorMessage, with dataBean null, so the observer can tell it apart from a success.
     */
    private void onGiftSendError(GiftModel.GrabsBean grabsBean, int giftCount, int giftNub, String receiveId, Throwable e) throws Exception {
        ToastUtil.makeShortText(AppCache.getContext(), e.getMessage());
        e.printStackTrace();

        SendGiftBean sendGiftBean = new SendGiftBean();
        sendGiftBean.setGrabsBean(grabsBean);
        sendGiftBean.setGiftCount(giftCount);
        sendGiftBean.setGiftNub(giftNub);
        sendGiftBean.setDataBean(null);
        sendGiftBean.setReceiveId(receiveId);
        sendGiftBean.setErrorMessage(e.getMessage());
        sendGiftData.setValue(sendGiftBean);
    }
}
