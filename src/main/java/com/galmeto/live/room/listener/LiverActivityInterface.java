package com.galmeto.live.room.listener;

import android.widget.Chronometer;

import com.galmeto.base.bean.EndLiveModel;
import com.galmeto.base.bean.PKLiveAnchorBean;

/**
 * 主播房间Activity提供给房间界面(LiverLiveRoomFragment)的操作: 推流控制(摄像头、镜像、静音、美颜)、连麦、PK与结束直播
 */
public interface LiverActivityInterface extends BaseRoomInterface {

    void onStreamFailed();

    void onPushStart();

    void onMuted(boolean isMute);

    void setVideoEnabled(boolean isMute);

    void showBeautyFilter();

    void onLinkStopped();

    void closeBeauty();

    void onLinkShown();

    void onLinkHidden();

    void exitLive(boolean confirmed);

    void onMirrorChanged(boolean isMirror);

    void onCameraSwitched();

    void onBeautyClicked();

    void onRootTapped();

    void onAnchorLeave(String streamId, EndLiveModel model, Chronometer timer);

    void sendPkRequest(PKLiveAnchorBean bean);
}
