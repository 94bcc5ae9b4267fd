package com.galmeto.im;

import com.quararen.logger.LogUtil;
import com.galmeto.im.msg.TextMessage;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Module:   TCLinkMicMgr
 * <p>
 * Function: 连麦信令（单聊文本消息：userAction / userId / nickName / param）
 */
public class TCLinkMicMgr implements MessageReceiver.C2CLinkListener {

    /**
     * 连麦信令的监听回调
     */
    public interface TCLinkMicListener {
        /**
         * 主播收到观众的连麦请求
         */
        void onReceiveLinkMicRequest(String userId, String extraInfo);

        /**
         * 观众收到主播的连麦响应，type：1 接受，2 拒绝
         */
        void onReceiveLinkMicResponse(String userId, int type, String extraInfo);

        /**
         * 主播收到连麦观众已加入的消息
         */
        void onReceiveLinkMicMessage(String msg, String userId);

        /**
         * 主播收到观众停止连麦
         */
        void onReceiveCancelLinkMic(String cancelID);

        /**
         * 观众被主播踢出连麦
         */
        void onReceiveStopLinkMic();
    }

    private static final int LINK_MIC_REQUEST = 10001;
    private static final int LINK_MIC_RESPONSE = 10002;
    private static final int LINK_MIC_JOINED = 10003;
    private static final int LINK_MIC_STOP = 10004;
    private static final int LINK_MIC_KICK_OUT = 10005;

    private static TCLinkMicMgr instance = new TCLinkMicMgr();

    private TCLinkMicListener listener;

    private TCLinkMicMgr() {
    }

    public static TCLinkMicMgr getInstance() {
        return instance;
    }

    public void setLinkMicListener(TCLinkMicListener listener) {
        if (listener == null) {
            this.listener = null;
            MessageReceiver.getInstance().removeLinkListener(this);
        } else {
            this.listener = listener;
            MessageReceiver.getInstance().addLinkListener(this);
        }
    }

    /**
     * 观众向主播发送连麦请求
     *
     * @param id 主播ID
     */
    public void sendLinkMicRequest(String id) {
        sendC2CMessage(id, LINK_MIC_REQUEST, "");
    }

    /**
     * 主播响应观众的连麦请求
     *
     * @param id        观众ID
     * @param type      1 接受，2 拒绝
     * @param extraInfo 接受时为主播ID，拒绝时为原因
     */
    public void sendLinkMicResponse(String id, int type, String extraInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("extraInfo", extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendC2CMessage(id, LINK_MIC_RESPONSE, object.toString());
    }

    /**
     * 观众连麦推流成功后通知主播
     *
     * @param id        主播ID
     * @param userId    观众ID
     * @param extraInfo 连麦附加信息
     */
    public void sendLinkMicJoined(String id, String userId, String extraInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("extraInfo", extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendC2CMessage(id, LINK_MIC_JOINED, object.toString());
    }

    /**
     * 观众停止连麦
     *
     * @param id     主播ID
     * @param userId 观众ID
     */
    public void sendStopLinkMic(String id, String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendC2CMessage(id, LINK_MIC_STOP, object.toString());
    }

    /**
     * 主播把观众踢出连麦
     *
     * @param id 观众ID
     */
    public void kickOutLinkMicMember(String id) {
        sendC2CMessage(id, LINK_MIC_KICK_OUT, "");
    }

    private void sendC2CMessage(final String id, final int code, String data) {
        LogUtil.debug("发送连麦消息---》" + code);
        new MessageBuilder(TIMConversationType.C2C, id)
                .addOption(new ElemOption()
                        .addParam("userAction", code)
                        .addParam("userId", IMManager.userInfoProvider.getUserId())
                        .addParam("nickName", IMManager.userInfoProvider.getNickName())
                        .addParam("headPic", IMManager.userInfoProvider.getHeadPic())
                        .addParam("param", data))
                .send(new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int errCode, String desc) {
                        LogUtil.error("sendLinkMicMessage failed, cmd = " + code + " toUserId = " + id);
                    }

                    @Override
                    public void onSuccess(TIMMessage result) {
                        LogUtil.debug("sendLinkMicMessage success, cmd = " + code + " toUserId = " + id);
                    }
                });
    }

    @Override
    public void onLinkMessage(TextMessage msg) {
        try {
            JSONObject object = (JSONObject) new JSONTokener(msg.getText()).nextValue();
            int userAction = object.optInt("userAction");
            String data = object.optString("param");
            String userId = msg.getSender();
            msg.getTimMessage().getConversation().setReadMessage();

            if (LINK_MIC_REQUEST == userAction) {
                listener.onReceiveLinkMicRequest(userId, data);
            } else if (LINK_MIC_RESPONSE == userAction) {
                JSONObject param = new JSONObject(data);
                listener.onReceiveLinkMicResponse(userId, param.optInt("type"), param.optString("extraInfo"));
            } else if (LINK_MIC_JOINED == userAction) {
                JSONObject param = new JSONObject(data);
                listener.onReceiveLinkMicMessage(param.optString("extraInfo"), param.optString("userId", userId));
            } else if (LINK_MIC_STOP == userAction) {
                JSONObject param = new JSONObject(data);
                listener.onReceiveCancelLinkMic(param.optString("userId", userId));
            } else if (LINK_MIC_KICK_OUT == userAction) {
                listener.onReceiveStopLinkMic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
