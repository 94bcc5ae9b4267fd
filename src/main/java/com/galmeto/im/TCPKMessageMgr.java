/*
 * Exchanges PK control messages with another user as custom instant-messaging elements, and routes
 * the ones received to a single registered listener. Each send method puts its arguments into a
 * small JSON object under "playUrl" or "reason", then tags it with a numeric action code and the
 * local user's id, nickname and avatar before sending it to one user. Received messages arrive
 * from MessageReceiver through onPKMessage, which picks a listener callback by action code.
 * Incoming messages reach this class only while a non-null listener has been set through
 * setPkListener.
 */
package com.galmeto.im;

import com.quararen.logger.LogUtil;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Module:   TCPKMessageMgr
 * <p>
 * Function: 单聊消息声明
 */
public class TCPKMessageMgr implements MessageReceiver.C2CPKListener {

    /**
     * C2C消息的监听回调，用于获取最新的聊天消息。
     */
    public interface TCPKListener {
        /**
         * Called for action 10007; fromId is the sending account taken from the message, not from
         * its payload.
         */
        void onPkStarted(String fromId, String nickName, String headPic, String playUrl);

        void onPkPlayUrl(String userId, String playUrl);

        void onPkRejected(String userId, String reason);

        void onPkFinished(String userId);
    }

    /**
     * Eagerly created singleton, so every caller shares the one listener field below.
     */
    private static TCPKMessageMgr instance = new TCPKMessageMgr();

    /**
     * Only one listener is held; setting another replaces it.
     */
    private TCPKListener listener;

    private TCPKMessageMgr() {
    }

    public static TCPKMessageMgr getInstance() {
        return instance;
    }


    /**
     * Passing null clears the listener and unregisters this manager from MessageReceiver, so PK
     * messages stop arriving; a non-null value registers it.
     */
    public void setPkListener(TCPKListener listener) {

        if (listener == null) {
            this.listener = null;
            MessageReceiver.getInstance().removePKListener(this);
        } else {
            this.listener = listener;
            MessageReceiver.getInstance().addPKListener(this);
        }
    }

    /**
     * 发送PK开始消息
     *
     * @param id        被邀请方ID
     * @param playPkUrl 播放地址
     */
    public void sendPkStart(String id, String playPkUrl) {
        JSONObject object = new JSONObject();
        try {
            object.put("playUrl", playPkUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Action 10007 carries {"playUrl": ...} as the payload, which the receiver parses again in
        // onPkStarted.
        sendC2CMessage(id, 10007, object.toString());
    }

    /**
     * 发送PK播放地址
     *
     * @param id        消息接收方ID
     * @param playPkUrl 播放地址
     */
    public void sendPkPlayUrl(String id, String playPkUrl) {
        JSONObject object = new JSONObject();
        try {
            object.put("playUrl", playPkUrl);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Action 10008 uses the same {"playUrl": ...} payload shape as the start message.
        sendC2CMessage(id, 10008, object.toString());
    }

    /**
     * PK请求被拒绝后执行
     *
     * @param id     消息接收方ID
     * @param reason 拒绝原因
     */
    public void sendPkReject(String id, String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("reason", reason);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Action 10009; the receiving side substitutes a fixed default text when "reason" comes
        // back empty.
        sendC2CMessage(id, 10009, object.toString());
    }

    /**
     * 结束PK
     *
     * @param id 消息接收方ID
     */
    public void sendPkFinish(String id) {

        // The finish action carries an empty payload, because onPKMessage reads no data for code
        // 100010.
        sendC2CMessage(id, 100010, "");
    }

    /**
     * 邀请对方PK：发送PK开始消息，带上自己的播放地址
     *
     * @param id      被邀请方ID
     * @param playUrl 自己的播放地址
     */
    public void sendPkInvite(String id, String playUrl) {
        // An invite is the start message under another name, so the invitee receives it through
        // onPkStarted.
        sendPkStart(id, playUrl);
    }

    /**
     * 接受PK邀请：把自己的播放地址发给邀请方
     *
     * @param id      邀请方ID
     * @param playUrl 自己的播放地址
     */
    public void sendAcceptPK(String id, String playUrl) {
        // Accepting sends this side's play URL, which the inviter receives through onPkPlayUrl.
        sendPkPlayUrl(id, playUrl);
    }

    /**
     * 取消PK邀请（对方收到PK结束）
     *
     * @param id 被邀请方ID
     */
    public void cancelPK(String id) {
        // Cancelling reuses the finish code, so the other side sees onPkFinished and cannot tell a
        // cancel from a normal end.
        sendPkFinish(id);
    }

    private void sendC2CMessage(final String id, final int code, String data) {
        LogUtil.debug("\u53d1\u9001pk\u6d88\u606f---\u300b" + code);
        // Send results are only logged; callers get no success or failure signal.
        sendC2CCustom(id, code, data, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int errCode, String desc) {
                LogUtil.error("sendC2CMessage failed, cmd = " + code + " toUserId = " + id);
            }

            @Override
            public void onSuccess(TIMMessage result) {
                LogUtil.debug("sendC2CMessage success, cmd = " + code + " toUserId = " + id);
            }
        });
    }

    /**
     * Sender identity is read from IMManager.userInfoProvider at send time, and the payload string
     * goes under "param", the key that onPKMessage and isPkMessage read.
     */
    private void sendC2CCustom(String id, int code, String data, TIMValueCallBack<TIMMessage> callback) {
        MessageBuilder builder = new MessageBuilder(TIMConversationType.C2C, id);
        builder
                .addOption(new ElemOption(TIMElemType.Custom)
                        .addParam("userAction", code)
                        .addParam("userId", IMManager.userInfoProvider.getUserId())
                        .addParam("nickName", IMManager.userInfoProvider.getNickName())
                        .addParam("headPic", IMManager.userInfoProvider.getHeadPic())
                        .addParam("param", data))
                .send(callback);
    }

    private void sendRoomMessage(final String id, final int code, String data) {
        LogUtil.debug("\u53d1\u9001pk\u6d88\u606f---\u300b" + code);
        sendRoomCustom(id, code, data, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int errCode, String desc) {
                LogUtil.error("sendRoomMessage failed, cmd = " + code + " toUserId = " + id);
            }

            @Override
            public void onSuccess(TIMMessage result) {
                LogUtil.debug("sendRoomMessage success, cmd = " + code + " toUserId = " + id);
            }
        });
    }

    /**
     * Group sends use "actionParam" for the payload instead of "param".
     */
    private void sendRoomCustom(String id, int code, String data, TIMValueCallBack<TIMMessage> callback) {
        MessageBuilder builder = new MessageBuilder(TIMConversationType.Group, id);
        builder
                .addOption(new ElemOption(TIMElemType.Custom)
                        .addParam("userAction", code)
                        .addParam("userId", IMManager.userInfoProvider.getUserId())
                        .addParam("nickName", IMManager.userInfoProvider.getNickName())
                        .addParam("headPic", IMManager.userInfoProvider.getHeadPic())
                        .addParam("actionParam", data))
                .send(callback);
    }

    /**
     * Returns true only when the element's JSON parses as an object whose userAction is one of the
     * four PK codes; a missing userAction reads as 0 and gives false. Parse failures, including a
     * non-object top-level value that fails the cast, also give false.
     */
    public boolean isPkMessage(BaseCustomMessage elem) {
        int userAction;
        String userId;
        String nickName;
        String headPic;
        String data;
        try {
            String actionData = elem.getDataJson();
            JSONTokener tokener = new JSONTokener(actionData);
            JSONObject object = (JSONObject) tokener.nextValue();

            userAction = object.optInt("userAction");
            userId = object.optString("userId");
            nickName = object.optString("nickName");
            headPic = object.optString("headPic");
            data = object.optString("param");
        } catch (Exception e) {
            return false;
        }

        if (userAction == 10007
                || userAction == 10008
                || userAction == 10009
                || userAction == 100010) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPKMessage(BaseCustomMessage elem) {
        // Messages whose sender is the local user are dropped, so echoes of this user's own sends
        // never reach the listener.
        if (elem.getSender().equals(IMManager.userInfoProvider.getUserId())) {
            return;
        }
        int userAction;
        String userId;
        String nickName;
        String headPic;
        String data;
        String actionData = elem.getDataJson();
        try {
            JSONTokener tokener = new JSONTokener(actionData);
            JSONObject object = (JSONObject) tokener.nextValue();

            userAction = object.optInt("userAction");
            userId = object.optString("userId");
            nickName = object.optString("nickName");
            headPic = object.optString("headPic");
            data = object.optString("param");

            // The payload's userId is replaced by the message sender's id, so the callbacks report
            // the account that actually sent the message.
            userId = elem.getSender();

            TIMMessage m = elem.getTimMessage();
            TIMConversation message = m.getConversation();
            // The conversation is marked read before dispatch, even for action codes that match no
            // branch below.
            message.setReadMessage();
            if (10007 == userAction) {
                // The "param" string is parsed a second time to get the inner object; for example
                // "{\"playUrl\":\"u\"}" yields playUrl "u".
                JSONTokener tokener2 = new JSONTokener(data);
                JSONObject object2 = (JSONObject) tokener2.nextValue();
                listener.onPkStarted(userId, nickName, headPic, object2.optString("playUrl"));

            } else if (10008 == userAction) {
                JSONTokener tokener2 = new JSONTokener(data);
                JSONObject object2 = (JSONObject) tokener2.nextValue();
                listener.onPkPlayUrl(userId, object2.optString("playUrl"));

            } else if (10009 == userAction) {
                JSONTokener tokener2 = new JSONTokener(data);
                JSONObject object2 = (JSONObject) tokener2.nextValue();

                String reason = object2.optString("reason");
                // optString returns an empty string when "reason" is absent, so a reject sent
                // without a reason still gives the listener readable text.
                if (reason.isEmpty()) {
                    reason = "\u5bf9\u65b9\u62d2\u7edd\u4e86\u60a8\u7684PK\u8bf7\u6c42";
                }

                listener.onPkRejected(userId, reason);

            } else if (100010 == userAction) {
                listener.onPkFinished(userId);
            }
        } catch (Exception e) {
            // Any parse or callback exception is printed and the message is dropped, with no
            // callback to the listener.
            e.printStackTrace();
        }
    }
}
