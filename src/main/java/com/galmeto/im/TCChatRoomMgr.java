/*
 * Manages one live-chat room group on the Tencent IM SDK as a singleton: it creates, joins, quits
 * and deletes groups, sends text, and turns incoming group messages into calls on one
 * TCChatRoomListener. Callers bind a listener and group ID through setChatRoomListener (createRoom
 * and joinRoom do this for them), which registers this object with MessageReceiver for that single
 * group; MessageReceiver then drives onGroupMessage and onGroupSystemMessage. SDK calls finish
 * asynchronously, so create, join and connection results reach the caller only through the
 * listener. The listener, the last conversation and a retry counter are mutable state shared by
 * all these paths.
 */
package com.galmeto.im;

import android.text.TextUtils;
import android.util.Log;

import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.TextMessage;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Module:   TCChatRoomMgr
 * <p>
 * Function: 1. 创建/加入/退出房间群组
 * <p>
 * 2. 接收IM房间文本和自定义消息。
 */
public class TCChatRoomMgr implements MessageReceiver.GroupMsgListener,
        MessageReceiver.GroupSystemMsgListener {

    /**
     * Callback surface for the room; every method is invoked from SDK or MessageReceiver
     * callbacks, never synchronously from the public calls.
     */
    public interface TCChatRoomListener {
        // IM的连接状态发生变化
        void onConnectionStateChanged(int status);

        /**
         * Declared for callers to implement; the code shown here never calls it.
         */
        void onMessage(int code, TIMMessage timMessage);

        /**
         * type is the JSON "userAction" value of the message; data is either the raw text JSON,
         * the "actionParam" string, or a rebuilt JSON for type 258.
         */
        void onCustomMessage(int type, String data, TIMUserProfile userProfile, String groupId);

        /**
         * Also used as the create-room result channel: createGroup2 reports success as code 0 with
         * the new group ID as the info string.
         */
        void onError2(int errorCode, String errorInfo);

        void onJoinRoomSucceeded(final TIMConversation conversation, String roomID);

        void onJoinRoomFailed(int errorCode, String errorInfo, String roomID);

        void onGroupDeleted(String groupId, String opUserId);

        void onGroupCustomInfo(String info, String groupId);
    }

    /**
     * Log tag used by modifyGroupInfo's success and failure logs.
     */
    private static final String TAG = TCChatRoomMgr.class.getSimpleName();
    /**
     * Created eagerly, so the connection listener in the constructor is registered on the
     * TIMManager singleton once, when this class loads.
     */
    private static TCChatRoomMgr instance = new TCChatRoomMgr();
    private TIMManager timManager;
    private TCChatRoomListener listener;
    /**
     * Counts consecutive createGroup2 failures for the retry logic; onGroupSystemMessage also
     * reads it, so a non-zero value changes how group deletion is reported.
     */
    private int errorRetryCount = 0;

    /**
     * Last group conversation obtained by createGroup2 or by a successful joinGroup; read back
     * through getConversation.
     */
    TIMConversation conversation;

    private TCChatRoomMgr() {
        timManager = TIMManager.getInstance();

        // Maps SDK connection events to plain ints for the listener: connected is 0, disconnected
        // is -1 and Wi-Fi authentication needed is 2. Events are dropped while no listener is
        // bound.
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                if (listener != null) {
                    listener.onConnectionStateChanged(0);
                }
            }

            @Override
            public void onDisconnected(int code, String desc) {
                if (listener != null) {
                    listener.onConnectionStateChanged(-1);
                }
            }

            @Override
            public void onWifiNeedAuth(String name) {
                if (listener != null) {
                    listener.onConnectionStateChanged(2);
                }
            }
        });
    }

    public TIMConversation getConversation(){
        return this.conversation;
    }

    public static TCChatRoomMgr getInstance() {
        return instance;
    }

    /**
     * Sets the group's notification text; the result is only logged, nothing is reported to the
     * listener.
     */
    public void modifyGroupInfo(String id, String info) {

        TIMGroupManager.getInstance().modifyGroupNotification(id, info, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "Modify group info failed: " + i + " desc" + s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "Modify group info succ ");

            }
        });
    }

    /**
     * @param id   群聊唯一ID
     */
    public TIMConversation createGroup2(final String id, final String user) {
        // The conversation is taken and stored before creation is attempted, so the returned
        // object exists even if creation later fails.
        conversation = timManager.getConversation(TIMConversationType.Group, id);

        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstanceById(user).new CreateGroupParam();
        // Group name and group ID are both set to id, so the room is addressed by the same string
        // the caller passes.
        param.setGroupType("AVChatRoom");
        param.setGroupName(id);
        param.setGroupId(id);

        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                onCreated(s);
            }

            @Override
            public void onError(int error, String errorInfo) {

                if (null != listener) {
                    // Retry path: the counter increments before the check, so the first and second
                    // failures re-run init2 and createGroup2, and the third (count 3) resets to 0
                    // and reports the error.
                    if (error == 6013) {  //请先登录
                        errorRetryCount++;
                        if (errorRetryCount >= 3) {
                            errorRetryCount = 0;
                            listener.onError2(error, errorInfo);
                        } else {
                            IMManager.getInstance().init2(AppCache.getContext());
                            createGroup2(id, user);
                        }
                    } else if (error == 10021) {
                        // Here the listener is told on every failure; the counter only decides
                        // whether to reset it, and the increment after the branch makes it 1 again
                        // after a reset.
                        if (errorRetryCount >= 3) {
                            errorRetryCount = 0;
                            listener.onError2(error, errorInfo);
                        } else {
                            listener.onError2(error, errorInfo);
                            LogUtil.error("createGroup onError code == 10021");
                        }
                        errorRetryCount++;
                    } else if (error == 10025) {
                        listener.onError2(error, errorInfo);
                        LogUtil.error("createGroup onError code == 10025");
                    } else {
                        listener.onError2(error, errorInfo);
                        LogUtil.error("createGroup onError ");
                    }
                } else {
                    LogUtil.error("mTCChatRoomListener ==null");
                }
            }

            // A successful create clears the retry counter so later failures start a fresh count.
            public void onCreated(String s) {
                errorRetryCount = 0;
                if (null != listener) {
                    listener.onError2(0, s);
                } else {
                    LogUtil.error("mTCChatRoomListener ==null");
                }
            }
        });
        return conversation;
    }

    /**
     * Fire-and-forget: neither outcome is reported or logged.
     */
    public void quitGroup2(final String id) {
        TIMGroupManager.getInstance().quitGroup(id, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
            }
        });

    }

    /**
     * @brief 解散群
     */
    public void deleteGroup2(final String id) {
        // Null is ignored; an empty string still goes to the SDK.
        if (null == id)
            return;
        // Local conversation and stored messages are removed before the server-side delete,
        // regardless of whether that delete succeeds.
        timManager.deleteConversationAndLocalMsgs(TIMConversationType.Group, id);
        TIMGroupManager.getInstance().deleteGroup(id, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // The listener is cleared on both outcomes, so no further room events are
                // delivered until a new listener is bound; the MessageReceiver registration is
                // left as is.
                listener = null;
            }

            @Override
            public void onSuccess() {
                listener = null;
            }
        });
    }

    public void deleteConversation(String id) {
        timManager.deleteConversation(TIMConversationType.Group, id);
    }

    /**
     * @param roomID 房间群组ID，也即groupID
     * @brief 加入房间群组
     */
    public void joinRoom(final String roomID) {
        // init2 runs on every join, and the path then depends on login state: logged in joins at
        // once, otherwise a login is started only when both user ID and signature are non-empty.
        // With neither, nothing happens and the listener hears nothing.
        IMManager.getInstance().init2(AppCache.getContext());
        if (IMManager.getInstance().isLoggedIn()) {
            joinGroup(roomID);
        } else if (!TextUtils.isEmpty(IMManager.userInfoProvider.getUserId())
                && !TextUtils.isEmpty(IMManager.userInfoProvider.getUserSig())) {
            // One-shot login callback: it registers itself with updateCallback(..., true) and
            // removes itself with false on either outcome before acting.
            TIMCallBack callback = new TIMCallBack() {
                @Override
                public void onSuccess() {
                    IMManager.getInstance().updateCallback(this, false);

                    joinGroup(roomID);
                }

                @Override
                public void onError(int i, String s) {
                    IMManager.getInstance().updateCallback(this, false);

                    if (listener != null) {
                        // Login failure is reported as a join failure with code 1265 and a fixed
                        // message, not the SDK's own code.
                        listener.onJoinRoomFailed(1265, "\u7fa4\u7ec4\u8d26\u53f7\u767b\u9646\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u767b\u5f55", roomID);
                    }
                }
            };
            IMManager.getInstance().updateCallback(callback, true);
            IMManager.getInstance().login2(IMManager.userInfoProvider.getUserId(), IMManager.userInfoProvider.getUserSig());
        }
    }

    /**
     * @param listener 房间消息监听
     * @param roomID   房间群组ID
     * @brief 设置监听后加入房间群组
     */
    public void joinRoom(TCChatRoomListener listener, String roomID) {
        // The listener must be bound first so the join result and later group messages reach it.
        setChatRoomListener(listener, roomID);
        joinRoom(roomID);
    }

    /**
     * @param listener 房间消息监听，创建结果回调 onError2（0 为成功）
     * @param roomID   房间群组ID
     * @brief 主播设置监听后创建房间群组
     */
    public void createRoom(TCChatRoomListener listener, String roomID) {
        setChatRoomListener(listener, roomID);
        // The currently logged-in user is passed as the group's user.
        createGroup2(roomID, timManager.getLoginUser());
    }

    /**
     * @brief 向房间群组发送文本消息
     */
    public void sendTextMessage(final String groupID, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // Sends through a conversation fetched per call, not the stored field; failures are only
        // logged and success is ignored.
        timManager.getConversation(TIMConversationType.Group, groupID).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.error("sendTextMessage failed, code = " + code + " groupId = " + groupID + " " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
            }
        });
    }

    private void joinGroup(final String groupID) {
        // The empty string is the apply-reason passed to the SDK.
        TIMGroupManager.getInstance().applyJoinGroup(groupID, "", new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.error(groupID + "IM--\u300b\u52a0\u5165\u623f\u95f4\u7fa4\u7ec4\u5931\u8d25, code:" + code + ",msg:" + msg);
                if (null != listener) {
                    // For codes 10010 and 6013 the SDK message is replaced by a fixed text before
                    // reaching the listener; other codes pass the SDK text through.
                    if (code == 10010) {
                        //群不存在
                        msg = "\u623f\u95f4\u7fa4\u7ec4\u4e0d\u5b58\u5728";
                    } else if (code == 6013) {
                        msg = "\u7fa4\u7ec4\u901a\u8baf\u672a\u521d\u59cb\u5316";
                    }
                    listener.onJoinRoomFailed(code, msg, groupID);
                } else {
                    LogUtil.error("IM--\u300bmTCChatRoomListener==null mTCChatRoomListener not init");
                }
            }

            @Override
            public void onSuccess() {
                // The stored conversation is updated only on a successful join.
                conversation = timManager.getConversation(TIMConversationType.Group, groupID);
                if (null != listener) {
                    listener.onJoinRoomSucceeded(conversation, groupID);
                } else {
                    LogUtil.error("IM--\u300bmTCChatRoomListener==null");
                }
            }
        });
    }

    public void setChatRoomListener(TCChatRoomListener listener, String groupID) {
        // Unregisters first so each call replaces any earlier group binding rather than adding to
        // it; passing a null listener or empty group ID therefore just unbinds.
        MessageReceiver.getInstance().removeGroupSystemListener(this);
        MessageReceiver.getInstance().removeGroupListener(this);

        this.listener = null;

        if (listener == null || TextUtils.isEmpty(groupID))
            return;

        this.listener = listener;

        List<String> groupList = new ArrayList<>();
        groupList.add(groupID);
        // Registers this object for exactly one group ID with both the system and normal message
        // receivers.
        MessageReceiver.getInstance().addGroupSystemListener(this, groupList);
        MessageReceiver.getInstance().addGroupListener(this, groupList);
    }

    @Override
    public void onGroupMessage(IMMessage msg, String identify) {
        // Messages from the current user are skipped, so the sender's own messages are not echoed
        // back to the listener.
        if (msg.getSender().equals(IMManager.userInfoProvider.getUserId())) {
            return;
        }
        TIMUserProfile sender = msg.getSenderProfile();

        if (msg.getMsgType() == TIMElemType.Custom) {
            TIMCustomElem elem = (TIMCustomElem) msg.getTimElem();
            try {
                // Parsing is skipped entirely when no listener is bound; JSON errors drop the
                // message without notifying anyone.
                if (listener != null) {
                    try {
                        String data = new String(elem.getData(), "UTF-8");
                        JSONObject jsonAll = (JSONObject) new JSONTokener(data).nextValue();
                        int type = jsonAll.optInt("userAction");
                        String info = jsonAll.optString("actionParam");
                        // For type 258 the payload is rebuilt: sender ID, nickname and avatar come
                        // from the profile, and vipLevel, msg, level and location are copied from
                        // the "actionParam" JSON. If that inner parse fails, the partly filled
                        // object is still sent.
                        if (type == 258) {
                            JSONObject dataObject = new JSONObject();
                            try {
                                dataObject.put("userId", sender.getIdentifier());

                                dataObject.put("nickName", sender.getNickName());
                                dataObject.put("headPic", sender.getFaceUrl());
                                JSONObject jsonObject = new JSONObject(info);
                                // optString returns an empty string rather than null for a missing
                                // key, so vipLevel is always written.
                                if (jsonObject.optString("vipLevel") != null) {
                                    dataObject.put("vipLevel", jsonObject.optString("vipLevel"));
                                }
                                dataObject.put("msg", jsonObject.optString("msg"));
                                dataObject.put("level", jsonObject.optString("level"));
                                dataObject.put("location", jsonObject.optString("location"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            info = dataObject.toString();
                        }
                        listener.onCustomMessage(type, info, sender, identify);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (msg.getMsgType() == TIMElemType.Text) {

            try {
                TextMessage textMessage = (TextMessage) msg;
                String json = textMessage.getText();

                // Text messages must hold a JSON object with an integer "userAction"; non-object
                // text or a non-Integer value throws ClassCastException, which is caught, so the
                // message is dropped.
                JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
                int type = (int) jsonObject.get("userAction");

                if (listener != null) {
                    // The original text is forwarded unchanged, not a rebuilt payload.
                    listener.onCustomMessage(type, json, sender, identify);
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGroupSystemMessage(IMMessage msg, String identify) {

        // Only group system elements are handled; other types and other system subtypes are
        // ignored.
        if (msg.getMsgType() == TIMElemType.GroupSystem) {

            TIMGroupSystemElem e = (TIMGroupSystemElem) msg.getTimElem();

            if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == e.getSubtype()) {
                if (listener != null) {
                    String opUserId = "error";

                    // The operator ID is reported only while no create retry is pending; with a
                    // non-zero retry counter the listener receives the literal "error" instead.
                    if (errorRetryCount == 0) {
                        opUserId = e.getOpUser();
                    }

                    listener.onGroupDeleted(identify, opUserId);
                }

            } else if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == e.getSubtype()) {
                try {
                    // The custom data bytes are decoded as UTF-8 and passed on with the group ID;
                    // decoding happens even when no listener is bound.
                    String userData = new String(e.getUserData(), "UTF-8");
                    if (listener != null)
                        listener.onGroupCustomInfo(userData, identify);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
