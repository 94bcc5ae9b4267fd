/*
 * Keeps one Socket.IO connection to the socket host's "/buyGrab" namespace and uses it for room
 * membership and gift purchase messages. onCreateSocket builds the socket, signs every transport
 * request with an Authorization header from authContent, connects, and registers the listeners
 * that track connection and authentication state. The isAuthed flag is set only by the server's
 * "authenticated" event and cleared on disconnect, connect error, reconnect attempt and
 * closeSocket; getAuthed combines it with the live connection state. createRoom, joinRoom and
 * leaveRoom send nothing until getAuthed is true, and roomListMap records which rooms were entered
 * since the last leave.
 */
package com.galmeto.base.widget;

import android.text.TextUtils;
import android.util.Log;

import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.encrypt.Encryption;
import com.galmeto.base.encrypt.Md5;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIOUtils {

    //刷新成员列表
    public static final String EVENT_REFRESH_MEMBER_LIST = "refreshMemberList";
    //创建房间
    public static final String EVENT_CREATE_ROOM = "createRoom";
    // 加入房间
    public static final String EVENT_JOIN_ROOM = "join";
    //是否使用了socket
    public static boolean isUseSocket = true;
    /**
     * Null until onCreateSocket succeeds and again after closeSocket.
     */
    private Socket mSocket;

    /**
     * Digit table for _10_to_62: index n gives the character for base-62 digit n.
     */
    private static char[] charSet = "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".toCharArray();
    /**
     * Room ids entered since the last leaveRoom; only the keys are read, to choose the "refresh"
     * flag.
     */
    private Map<String, String> roomListMap;
    private RefreshMemberListener refreshMemberListener;
    private AuthListener authListener;
    private boolean isAuthed;
    /**
     * Reset to 0 by onCreateSocket, a successful connect and closeSocket, and raised by each
     * reconnect attempt; it is only logged.
     */
    private int connectCount;
    public final String buyGrab = "/buyGrab";


    public interface RefreshMemberListener {
        void onRefreshMember(String data);
    }

    public interface AuthListener {
        void OnAuthed();
        void onDisconnect();
    }

    public void setRefreshMemberListener(RefreshMemberListener refreshMemberListener) {
        this.refreshMemberListener = refreshMemberListener;
    }

    public void setAuthListener(AuthListener refreshMemberListener) {
        this.authListener = refreshMemberListener;
    }

    /**
     * 获取当前socket是否已鉴权
     * @return
     */
    public boolean getAuthed() {
        if (mSocket == null) {
            return  false;
        }

        if (!mSocket.connected()) {
            return false;
        }

        if (!this.isAuthed) {
            return false;
        }

        return true;
    }

    public SocketIOUtils() {
        this.roomListMap = new HashMap<String, String>();
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the shared instance is
     * created lazily, and class initialisation makes that creation happen once.
     */
    private static class SocketIOUtilsHolder {
        private static SocketIOUtils INSTANCE = new SocketIOUtils();
    }

    public static SocketIOUtils getInstance() {
        return SocketIOUtilsHolder.INSTANCE;
    }

    public Socket getmSocket() {
        return mSocket;
    }

    /**
     * Returns quietly when HOST_SOCKET is empty, leaving any earlier mSocket as it was. A
     * URISyntaxException from a malformed host is printed and no socket is assigned.
     */
    public void onCreateSocket(final String uid, final String key){
        try {
            if (TextUtils.isEmpty(EnvironmentConfig.HOST_SOCKET)){
                return;
            }
            connectCount = 0;
            mSocket = IO.socket(EnvironmentConfig.HOST_SOCKET + buyGrab);

            // The manager emits "transport" for each transport it creates. Hooking
            // "requestHeaders" there adds the signature to every handshake and polling request, so
            // reconnections are signed too.
            mSocket.io().on("transport", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    ((Transport)args[0]).on("requestHeaders", new Emitter.Listener() {
                        @Override public void call(Object... args) {
                            Map<String, List<String>> mHeaders = (Map<String, List<String>>) args[0];
                            // The uid string must parse as a long, or Long.valueOf throws inside
                            // the header callback. If authContent fails it returns null, and the
                            // header list then holds null.
                            String sig = authContent(Long.valueOf(uid), key);
                            mHeaders.put("Authorization", Arrays.asList(sig));
                        }
                    });
                }
            });

            LogUtil.nullToEmpty("socket-开始连接" + EnvironmentConfig.HOST_SOCKET);
            mSocket.connect();

            mSocket.on("connect", onConnect);
            mSocket.on("disconnect", onDisconnect);
            mSocket.on("connect_error", onConnectError);
            mSocket.on("connect_timeout", onConnectTimeoutError);

            // These four reconnect events share one listener that only logs; "reconnect_attempt"
            // has its own listener, which changes state.
            mSocket.on("reconnect", onConnectPing);
            mSocket.on("reconnect_error", onConnectPing);
            mSocket.on("reconnect_failed", onConnectPing);
            mSocket.on("reconnecting", onConnectPing);
            mSocket.on("reconnect_attempt", reconnectAttempt);
            //刷新成员列表
            mSocket.on(EVENT_REFRESH_MEMBER_LIST, onRefreshMemberList);
            //鉴权回调
            mSocket.on("authenticated", onAuthenticated);

            //强制服务端断开连接
            mSocket.on("disconnect_request", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    LogUtil.nullToEmpty("服务端要你断开连接");
                }
            });
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    // 刷新成员列表
    private Emitter.Listener onRefreshMemberList = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("socket", "socket-刷新成员列表");
            // Events with no payload are ignored, so the listener is called only with the first
            // argument as a string.
            if (args.length>0){
            String msg = args[0].toString();

            if (refreshMemberListener != null) {
                refreshMemberListener.onRefreshMember(msg);
            }
            }
        }
    };

    //建立连接
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            connectCount = 0;
        }
    };

    //授权成功
    private Emitter.Listener onAuthenticated = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.nullToEmpty("socket鉴权通过");
                // The only place isAuthed becomes true; room calls are gated on this through
                // getAuthed.
                SocketIOUtils.this.isAuthed = true;
            if (args.length > 0) {
                LogUtil.nullToEmpty("socket鉴权结果： " + args[0].toString());
            }

            if (authListener != null) {
                authListener.OnAuthed();
            }
        }
    };

    //断开socket连接回调
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.nullToEmpty("socket断开socket连接回调 ");
            SocketIOUtils.this.isAuthed = false;
            if (authListener != null) {
                authListener.onDisconnect();
            }
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            SocketIOUtils.this.isAuthed = false;
            LogUtil.nullToEmpty("socket--连接 失败"+args[0]);
        }
    };
    private Emitter.Listener onConnectTimeoutError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.nullToEmpty("socket--连接 超时"+args[0]);
        }
    };
    private Emitter.Listener onConnectPing = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtil.nullToEmpty("socket--连接 onConnectPing...");
        }
    };


    private Emitter.Listener reconnectAttempt = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            SocketIOUtils.this.isAuthed = false;
            connectCount++;
            LogUtil.nullToEmpty("socket--开始重连 次数"+connectCount);

            // With isUseSocket turned off, the first reconnect attempt tears the socket down,
            // which ends further reconnection.
            if(!SocketIOUtils.isUseSocket){
                closeSocket();
            }
        }
    };


    /**
     * 创建房间
     */
    public void createRoom(String rid) {
        if (!getAuthed()) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("rid", rid);
            //只有第一次进入该房间时传递1，其他全部传递0
            obj.put("refresh", roomListMap.containsKey(rid) ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.nullToEmpty("socket创建房间消息" + obj.toString());
        if (mSocket != null) {
            mSocket.emit(EVENT_CREATE_ROOM, obj);
        }
        roomListMap.put(rid, "joined");
    }

    /**
     * 加入房间
     */
    public void joinRoom(String rid) {
        if (!getAuthed()) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("rid", rid);
            //只有第一次进入该房间时传递1，其他全部传递0
            obj.put("refresh", roomListMap.containsKey(rid) ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.nullToEmpty("socket加入房间消息" + obj.toString());
        if (mSocket != null) {
            mSocket.emit(SocketIOUtils.EVENT_JOIN_ROOM, obj);
        }
        roomListMap.put(rid, "joined");
    }

    /**
     * 离开房间
     * @param rid
     * @param uid
     * @param auid
     */
    public void leaveRoom(String rid, String uid, String auid) {
        // The map is cleared before the auth check, so the next join or create of any room sends
        // refresh "1" even when this leave message is not sent.
        roomListMap.clear();
        if (!getAuthed()) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("rid", rid);
            obj.put("uid", uid);
            obj.put("auid", auid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mSocket != null) {
            mSocket.emit("leave", obj, new Ack() {
                @Override
                public void call(Object... args) {
                    LogUtil.nullToEmpty("socket 离开房间回调");
                    if (args.length>0){
                        LogUtil.nullToEmpty("socket 离开房间回调 消息"+args[0].toString());
                    }

                }
            });
        }
    }


    /**
     * 通过 roomMsg 发送送礼消息，服务端应答交给 GiftListener
     */
    public void sendGift(String auid, String roomNo,String grabId, String num, final GiftListener l) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", "buyGrab");
            obj.put("uid", UserInfoManager.INSTANCE.getUserId());
            obj.put("auid", auid);
            //房间id
            obj.put("roomNo", roomNo);
            obj.put("v", AppUtil.getVersionName(AppCache.getContext()));
            obj.put("app", BaseApplication.Companion.getAppId());

            JSONObject roob = new JSONObject();
            roob.put("grabid", grabId);
            roob.put("num", num);
            // sp is always sent as 0.
            roob.put("sp", 0);

            obj.put("extra", roob);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            LogUtil.nullToEmpty("SocketIOUtils---发送消息--->" + obj.toString());
            mSocket.emit("roomMsg", obj, new Ack() {
                @Override
                public void call(Object... args) {
                    if (args.length > 0) {
                        String out = args[0].toString();
                        LogUtil.nullToEmpty("SocketIOUtils---收到消息 --->" + out);
                        if (l != null) {
                            l.OnGiftInfo(out);
                        }
                    }
                }
            });
        }
    }

    public interface GiftListener {
        void OnGiftInfo(String gift);
    }


    /**
     * @return String 鉴权信息
     */
    private String authContent(long user_id, String serect) {
        try {
            String md5 = Md5.md5(user_id + "%" + serect);
            String encode = _10_to_62(user_id);
            return encode + "_" + Encryption.encrytSHA256(md5, encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts by repeated division, pushing each remainder digit and popping them so the most
     * significant digit comes first. For 125: 125 - 2*62 = 1 gives '1', then rest 2 gives '2', and
     * the pops produce "21". An input of 0 skips the loop and returns an empty string.
     */
    public static String _10_to_62(long number) {
        Long rest = number;
        Stack<Character> stack = new Stack<Character>();
        StringBuilder result = new StringBuilder(0);
        while (rest != 0) {
            stack.add(charSet[new Long(rest - (rest / 62) * 62).intValue()]);
            rest = rest / 62;
        }
        for (; !stack.isEmpty(); ) {
            result.append(stack.pop());
        }
        return result.toString();
    }

    /**
     * Sends "disconnect_request" before disconnecting so the server is told while the link is
     * still open. mSocket is then nulled, so getAuthed reports false and onCreateSocket must be
     * called again to reconnect.
     */
    public void closeSocket() {
        LogUtil.nullToEmpty("socket--执行断开连接");
        isAuthed = false;
        if (mSocket!=null){
            connectCount = 0;
            mSocket.emit("disconnect_request");
            mSocket.disconnect();
            mSocket = null;
        }
    }
}
