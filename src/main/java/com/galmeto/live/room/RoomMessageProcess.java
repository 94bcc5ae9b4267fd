/*
 * Routes incoming room messages to a RoomGroupMsgListener. dispatchRoomGroupMsg switches on a
 * numeric type and parses the JSON payload into ChatLineModel or a model specific to that type
 * before forwarding it. Several cases act only when an id in the payload matches the current user
 * from UserInfoManager. handleGroupSystemMsg does nothing until setEnabled(true) has been called.
 * It handles plain "openlogin|" strings directly; otherwise it Base64-decodes the payload as UTF-8
 * JSON and switches on its "type" field, building highlighted HTML banners and writing static
 * EnvironmentConfig fields for some types.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.GuardWeekIm;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.PKStartBean;
import com.galmeto.base.bean.PkProcessBean;
import com.galmeto.base.bean.ReStartLiveBean;
import com.galmeto.base.bean.ServicePkEndBean;
import com.galmeto.base.bean.TsBean;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.base.encrypt.Base64Utils;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.danmaku.model.AllDanmuModel;
import com.galmeto.danmaku.model.AllWorldModel;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.live.R;
import com.tencent.TIMUserProfile;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageProcess {

    /**
     * Wraps each value placed into a banner headline so that Html.fromHtml renders it in a yellow
     * font; the spaces inside the tags pad the value on both sides.
     */
    final String highlightPrefix = "<font color='#FFEE00'> ";
    final String highlightSuffix = " </font>";
    /**
     * Gates handleGroupSystemMsg only. It starts false, so system messages are dropped until
     * setEnabled(true) is called; dispatchRoomGroupMsg ignores it.
     */
    boolean enabled = false;

    private Context context;
    private RoomGroupMsgListener listener;
    /**
     * Holds the roomId passed to the constructor. Guard-list updates compare the sending group id
     * against it, and live warnings compare their payload uid against it.
     */
    private String anchorId;

    /**
     * The listener may be null. In that case each message is still parsed, but every delivery is
     * skipped, because each listener call is guarded.
     */
    public RoomMessageProcess(Context context, RoomGroupMsgListener listener,String roomId) {
        this.listener = listener;
        this.context = context;
        anchorId = roomId;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * Parses msg into ChatLineModel once, before the switch, so all the chat-style cases share one
     * parse; types without a case are only logged. msgSender is read only for gifts (257), and
     * sendGroupId is not used in this method.
     */
    public void dispatchRoomGroupMsg(int type, final String msg, TIMUserProfile msgSender, final String sendGroupId) {
        LogUtil.nullToEmpty("receiveRoomGroupMsg-->" + type + "---" + msg);
        // Only case 267 checks chatLineModel for null. Cases 262, 269, 270 and 278 read its fields
        // directly, so they need msg to parse into a model with those fields set.
        ChatLineModel chatLineModel = JsonUtil.fromJson(msg, ChatLineModel.class);
        // Converts the current user id to a string so it can be compared with the string ids in
        // payloads; for example, id 1234 becomes "1234".
        String myId = "" + UserInfoManager.INSTANCE.getUserId();
        switch (type) {
            // Gift messages are parsed into their own model rather than ChatLineModel and reach
            // the listener only when that parse yields an object.
            case 257: {
                GiftAnimationModel giftAnimationModel = JsonUtil.fromJson(msg, GiftAnimationModel.class);
                LogUtil.nullToEmpty("礼物消息\n" + msg);
                if (giftAnimationModel != null && listener != null) {
                    // The sender's uid is set from the identifier of the TIMUserProfile that sent
                    // the group message.
                    giftAnimationModel.setUid(msgSender.getIdentifier());
                    listener.onGiftReceived(giftAnimationModel);
                }
                break;
            }
            case 258: {
                DanmakuEntity danmakuEntity = JsonUtil.fromJson(msg, DanmakuEntity.class);
                // A danmaku whose text is null or empty is dropped. An accepted one is tagged type
                // 0, which keeps it apart from the type 1 world broadcasts built in
                // handleGroupSystemMsg.
                if (danmakuEntity != null && danmakuEntity.msg != null && !danmakuEntity.msg.isEmpty() && listener != null) {
                    danmakuEntity.setType(0);
                    listener.onDanmaku(danmakuEntity);
                }
                break;
            }
            case 260:
                if (listener != null) {
                    listener.onChatMessage(chatLineModel);
                }
                break;
            case 261: {
                if (listener != null) {
                    listener.onSystemMessage(chatLineModel);
                }
                break;
            }
            // Forwards only the leaving user's id, not the whole model.
            case 262: {
                if (listener != null) {
                    listener.onUserLeft(chatLineModel.userId);
                }

                break;
            }
            case 263: {
                if (listener != null) {
                    listener.onRoomStateChanged(true);
                }
                break;
            }
            // Type 265 both switches the room state on and shows the message as a chat line, in
            // that order.
            case 265: {
                if (listener != null) {
                    listener.onRoomStateChanged(true);
                    listener.onChatMessage(chatLineModel);
                }
                break;
            }
            case 266: {
                if (listener != null) {
                    listener.onChatMessage(chatLineModel);
                }
                break;
            }
            case 267: {
                if (chatLineModel != null) {
                    // A kick message carries the target user id in msg, so only the client whose
                    // id matches reacts; all other clients ignore it.
                    if (chatLineModel.msg.equals(myId)) {
                        if (listener != null) {
                            listener.onKicked();
                        }
                    }
                }
                break;
            }
            case 268: {
                if (listener != null) {
                    listener.onRawMessage(msg);
                }
                break;
            }

            case 269: {
                // Only the user named in userId is sent the forced-close string.
                if (chatLineModel.userId.equals(myId)) {
                    if (listener != null) {
                        listener.onLiveMessage(context.getString(R.string.superManager_closeLive));
                    }
                }
                break;
            }
            case 270: {
                if (chatLineModel.userId.equals(myId)) {
                    // The msg text selects the penalty, and any other text does nothing. Every
                    // branch applies only to the user named in userId.
                    switch (chatLineModel.msg) {
                        case "封号":
                            if (listener != null) {
                                listener.onAccountBanned();
                            }
                            break;
                        case "禁言":
                            String data = chatLineModel.headPic;
                            // A global mute shows the fixed tips text when headPic equals the
                            // literal 4294967296. Otherwise it formats headPic divided by 60 into
                            // the time text, so "600" gives 10. A non-global mute always shows the
                            // contact-official text. On the time path headPic must be a numeric
                            // string, or Integer.parseInt throws.
                            String msg_txt = chatLineModel.nickName.equals("是全局") ?
                                    (chatLineModel.headPic.equals("4294967296") ? context.getString(R.string.superManager_nospeek_tips) : String.format(context.getString(R.string.superManager_nospeek_time), Integer.parseInt(data) / 60)) :
                                    context.getString(R.string.superManager_link_official);
                            if (listener != null) {
                                listener.onNoSpeak(msg_txt);
                            }
                            break;
                        case "踢人":
                            if (listener != null) {
                                listener.onRemovedFromRoom();
                            }
                            break;
                    }
                }
                break;
            }
            // Type 275 has no body and falls through to 276, so both types deliver the chat line.
            case 275: {
            }
            case 276: {
                if (listener != null) {
                    listener.onChatMessage(chatLineModel);
                }
                break;
            }
            case 279: {
                if (listener != null) {
                    listener.onChatMessage(chatLineModel);
                }
                break;
            }
            // Passes the raw JSON string on, not the parsed model.
            case 277: {
                if (listener != null) {
                    listener.onSpecialNotice(msg);
                }
                break;
            }
            case 278: {
                if (listener != null) {
                    // Forwards only the msg field of the parsed model.
                    listener.onSystemBroadcast(chatLineModel.msg);
                }
                break;
            }
        }
    }

    /**
     * String.valueOf turns null into the text "null" instead of throwing. TextUtils.htmlEncode
     * then escapes &, <, >, and quotes, so payload text is displayed as literal characters rather
     * than parsed as tags by Html.fromHtml.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds a chat line that carries only a nickname and an action code, and sends it through
     * onChatMessage, the same channel as ordinary chat.
     */
    private void notifyUserAction(String userName, int action) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = action;
        chatLineModel.nickName=userName;
        if (listener != null) {
            listener.onChatMessage(chatLineModel);
        }
    }

    /**
     * Returns at once unless enabled. The outer catch covers the UTF-8 decode. The inner catch
     * prints and swallows JSON parse errors, so a malformed payload ends the call without any
     * listener callback.
     */
    public void handleGroupSystemMsg(String msg,String sendGroupId){
        try {
            if (!enabled) {
                return;
            }
            // Plain-text login notices skip Base64 entirely, and the marker may appear anywhere in
            // msg. For example, "openlogin|qq|nick" splits on the escaped pipe into three parts
            // and sends action 256 for nick. Any other part count or provider name is ignored.
            if(msg.contains("openlogin|")){
                String[] customInfo = msg.split("\\|");
                if(customInfo.length != 3){
                    return;
                }
                String userType = customInfo[1];
                switch (userType){
                    case "weibo":{
                        notifyUserAction(customInfo[2],257);
                        break;
                    }
                    case "qq":{
                        notifyUserAction(customInfo[2],256);
                        break;
                    }
                    case "weixin":{
                        notifyUserAction(customInfo[2],255);
                        break;
                    }
                }
                return;
            }
            // A message that fails Base64Utils.isCheck is dropped without any callback.
            if (!Base64Utils.isCheck(msg)) {
                return;
            }
            byte[] data = Base64Utils.decode(msg);
            String text = new String(data, "UTF-8");
            // 用户自定义的数据
            LogUtil.nullToEmpty("receiveGroupSystemMsg-->" + sendGroupId + "---" + text);
            String action = "";
            String msgBody = "";
            try {
                JSONObject jsonObject = new JSONObject(text);
                // The envelope's "type" selects the handler, and "msgBody" is itself JSON text
                // that each case parses again. optString returns "" for a missing key, which
                // matches no case.
                action = jsonObject.optString("type");
                msgBody = jsonObject.optString("msgBody");
                switch (action) {
                    case "normal_buyRocket":{
                        AllWorldModel obj = JsonUtil.fromJson(msgBody,AllWorldModel.class);
                        if (obj != null) {
                            String grabName = obj.getContents().getGrab();
                            String anchorName = obj.getContents().getAnchor();
                            String nickName = obj.getNickname();
                            TopNotifyBean bean = new TopNotifyBean();
                            // Every payload value passes through escapeHtml before the highlight
                            // tags are added, so only the tags are treated as markup. Banner type
                            // 1 is shared with normal_bigGrab, which builds the same sentence.
                            String headLine = highlightPrefix + escapeHtml(nickName) + highlightSuffix+"送出价值" + highlightPrefix + escapeHtml(obj.getContents().getPrice()) + highlightSuffix +"的" + highlightPrefix + escapeHtml(grabName) + highlightSuffix + "给" + highlightPrefix + escapeHtml(anchorName) + highlightSuffix;
                            bean.setMsg(Html.fromHtml(headLine));
                            bean.setType(1);
                            if (listener != null) {
                                listener.onTopNotify(bean);
                            }
                        }
                        break;
                    }                    case "normal_bigGrab": {
                        AllWorldModel obj = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                        if (obj != null) {
                            String grabName = obj.getContents().getGrab();
                            String anchorName = obj.getContents().getAnchor();
                            String nickName = obj.getNickname();
                            TopNotifyBean bean = new TopNotifyBean();
                            String headLine = highlightPrefix + escapeHtml(nickName) + highlightSuffix+"送出价值" + highlightPrefix + escapeHtml(obj.getContents().getPrice()) + highlightSuffix +"的" + highlightPrefix + escapeHtml(grabName) + highlightSuffix + "给" + highlightPrefix + escapeHtml(anchorName) + highlightSuffix;
                            bean.setMsg(Html.fromHtml(headLine));
                            bean.setType(1);
                            if (listener != null) {
                                listener.onTopNotify(bean);
                            }
                        }
                        break;
                    }
                    case "normal_luckGrab":
                    {
                        AllWorldModel obj = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                        if (obj != null) {
                            String grabName = obj.getContents().getGrab();
                            String nickName = obj.getNickname();
                            TopNotifyBean bean = new TopNotifyBean();
                            // The lucky-gift banner uses type 2 and shows the multiplier from
                            // getMutil.
                            String headLine = highlightPrefix + escapeHtml(nickName) + highlightSuffix +"送出" + highlightPrefix + escapeHtml(grabName) + highlightSuffix + "中得" + highlightPrefix + escapeHtml(obj.getContents().getMutil()) + highlightSuffix +"倍大奖 ";
                            bean.setMsg(Html.fromHtml(headLine));
                            bean.setType(2);
                            if (listener != null) {
                                listener.onTopNotify(bean);
                            }
                        }
                        break;
                    }
                    // Transfers and red packets share one model and one callback.
                    case "normal_transfer":
                    case "normal_redpacket": {
                        AlltransferModel alltransfer = JsonUtil.fromJson(msgBody, AlltransferModel.class);
                        if (alltransfer != null) {
                            if (listener != null) {
                                listener.onTransferMessage(alltransfer);
                            }
                        }
                        break;
                    }
                    case "normal_broadcast": {
                        // A world broadcast is converted into a DanmakuEntity tagged type 1 and
                        // goes through onDanmaku, the same callback as room danmaku of type 258.
                        // The parse result is used without a null check, so the body must parse.
                        AllDanmuModel world = JsonUtil.fromJson(msgBody, AllDanmuModel.class);
                        DanmakuEntity model = new DanmakuEntity();
                        model.setHeadPic(world.getAvatar());
                        model.setMsg(world.getContents());
                        model.setUserId(world.getUid());
                        model.setLevel(world.getLevel());
                        model.setNickName(world.getNickname());
                        model.setType(1);
                        if (listener != null) {
                            listener.onDanmaku(model);
                        }
                        break;
                    }
                    case "normal_waplogin": {
                        JSONObject json = new JSONObject(msgBody);
                        String suid = json.optString("uid");
                        // Compares against getUserInfo().getUid(), a string, whereas
                        // normal_forceOffline compares against getUserId().
                        if (suid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            if (listener != null) {
                                listener.onWapLoggedIn();
                            }
                        }
                        break;
                    }
                    case "normal_noSayOneDay": {
                        JSONObject json = new JSONObject(msgBody);
                        String suid = json.optString("uid");
                        String msgwaring = json.optString("showMsg");
                        if (suid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            if (listener != null) {
                                listener.onNoSpeakOneDay(msgwaring);
                            }
                        }
                        break;
                    }
                    case "normal_sanGuo": {
                        //火拼三国
                        JSONObject json = new JSONObject(msgBody);
                        // The notice fires only when the message's hourMinute equals the current
                        // time in GMT+08 formatted as HHmm; for example, 20:05 gives "2005". A
                        // message arriving in any other minute is ignored. getString throws
                        // JSONException for a missing key, and the catch below absorbs it.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                        String currentTime = dateFormat.format(new Date());
                        String time = json.getString("hourMinute");
                        if (currentTime.equals(time)) {
                            String camp = json.getString("camp");
                            String total = json.getString("total");
                            if (listener != null) {
                                listener.onSystemNotice(camp, total);
                            }
                        }
                        break;
                    }
                    case "normal_sanGuoMsg": {
                        TopNotifyBean bean = new TopNotifyBean();
                        JSONObject json = new JSONObject(msgBody);
                        // Only the nickname and amount come from the payload; the event name is
                        // fixed text. This banner uses type 4.
                        String headLine = highlightPrefix + escapeHtml(json.optString("nickname")) + highlightSuffix+"在" + highlightPrefix + "火拼三国" + highlightSuffix+ "中获胜，赢得" + highlightPrefix + escapeHtml(json.optString("amount")) + highlightSuffix+ "金币 ";
                        bean.setMsg(Html.fromHtml(headLine));
                        bean.setType(4);
                        if (listener != null) {
                            listener.onTopNotify(bean);
                        }

                        break;
                    }
                    case "normal_grabsocket": {
                        JSONObject json = new JSONObject(msgBody);
                        // optBoolean yields false when status is missing.
                        boolean status = json.optBoolean("status");
                        if (listener != null) {
                            listener.onStatusChanged(status);
                        }

                        break;
                    }
                    case "normal_changeNewguardList": {
                        // Guard-list updates apply only when the sending group is this room;
                        // updates for other rooms are ignored.
                        if (sendGroupId.equals(anchorId)) {
                            GuardWeekIm guardWeek = JsonUtil.fromJson(msgBody,GuardWeekIm.class);
                            if (listener != null) {
                                listener.onGuardWeekUpdate(guardWeek.getContents());
                            }
                        }

                        break;
                    }
                    case "normal_pkprocess": {
                        //PK过程
                        PkProcessBean pkProcessBean = JsonUtil.fromJson(msgBody,PkProcessBean.class);
                        if (listener != null) {
                            listener.onPkProcess(pkProcessBean);
                        }
                        break;
                    }
                    case "normal_pkfinal": {
                        //PK结束
                        LogUtil.e("receive -- 结束pk");
                        ServicePkEndBean servicePkEndBean = JsonUtil.fromJson(msgBody,ServicePkEndBean.class);
                        if (listener != null) {
                            // Unpacks four fields from the nested data object into separate
                            // arguments.
                            listener.onPkEnd(servicePkEndBean.getData().getSuid(), servicePkEndBean.getData().getType(),servicePkEndBean.getData().getIs_abnormal(),servicePkEndBean.getData().getTimeout());
                        }
                        break;
                    }
                    case "normal_pkstart": {
                        //PK开始
                        PKStartBean pkStartBean = JsonUtil.fromJson(msgBody,PKStartBean.class);
                        if (listener != null) {
                            // The start of a PK is delivered through onUserAction, with the
                            // timeout and PK type.
                            listener.onUserAction(pkStartBean.getData().getTimeout(), pkStartBean.getData().getPk_type());
                        }
                        break;
                    }
                    case "normal_liveWaraning": {
                        JSONObject jsonObject1 = new JSONObject(msgBody);
                        String title = jsonObject1.optString("title");
                        String contents = jsonObject1.optString("contents");
                        String sendUid = jsonObject1.optString("uid");
                        int showLocation = jsonObject1.optInt("showLocation");
                        // Applies only when the payload uid is non-empty and equals this room's
                        // id. showLocation 1 alerts everyone, 2 alerts only the user whose uid
                        // equals it, and 3 alerts everyone else; any other value shows nothing.
                        if (!TextUtils.isEmpty(sendUid)&&anchorId.equals(sendUid)) {
                            if (listener != null) {
                                if (showLocation == 1) {
                                    listener.onAlert("提示", title, contents);
                                }
                                if (showLocation == 2 && UserInfoManager.INSTANCE.getUserInfo().getUid().equals(sendUid)) {
                                    listener.onAlert("提示", title, contents);
                                }
                                if (showLocation == 3 && !UserInfoManager.INSTANCE.getUserInfo().getUid().equals(sendUid)) {
                                    listener.onAlert("提示", title, contents);
                                }
                            }
                        }
                        break;
                    }
                    case "normal_forceOffline": {
                        JSONObject json = new JSONObject(msgBody);
                        String uid = json.optString("uid");
                        String type = json.optString("type");
                        String contents = json.optString("contents");
                        // Only type "1" aimed at the current user becomes a close notice, with
                        // contents appended after a newline.
                        if (uid.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId())) && type.equals("1")) {
                            if (listener != null) {
                                listener.onLiveMessage("直播被后台关闭\n" + contents);
                            }
                        }
                        break;
                    }
                    case "normal_tsTicket": {
                        TsBean ts_bean = JsonUtil.fromJson(msgBody,TsBean.class);
                        TsBean.TsTicketBean ts = ts_bean.getTsTicket();
                        // A body without tsTicket returns before any EnvironmentConfig field is
                        // written.
                        if(ts==null)
                            return;
                        // These static fields are written before the listener call, so any code
                        // reading EnvironmentConfig during onTsTicket already sees the new values.
                        EnvironmentConfig.TB = ts.getTB();
                        EnvironmentConfig.TF = ts.getTF();
                        EnvironmentConfig.TL = ts.getTL();
                        EnvironmentConfig.TX = ts.getTX();
                        if (listener != null) {
                            listener.onTsTicket(ts);
                        }
                        break;
                    }
                    case "normal_tsBingo": {
                        TsRewardBean time_nomal = JsonUtil.fromJson(msgBody,TsRewardBean.class);
                        // A reward is dropped entirely when the model is null, when remain is
                        // empty or "0", or when coin is "0".
                        if(time_nomal==null||time_nomal.getRemain().isEmpty()||time_nomal.getRemain().equals("0")||time_nomal.getCoin().equals("0"))
                            return;
                        if (listener != null) {
                            // Only the matching user receives onTsReward, but every client with a
                            // listener builds and shows the type 6 banner.
                            if (time_nomal.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                                listener.onTsReward(time_nomal);
                            }
                            TopNotifyBean tsBean = new TopNotifyBean();
                            tsBean.setType(6);
                            tsBean.setMsg(Html.fromHtml("恭喜"+highlightPrefix+escapeHtml(time_nomal.getUsername())+highlightSuffix+"在"+highlightPrefix+escapeHtml(time_nomal.getTsName())+highlightSuffix+"获得"+highlightPrefix+escapeHtml(time_nomal.getCoin())+highlightSuffix+"金币 "));
                            if (listener != null) {
                                listener.onTopNotify(tsBean);
                            }
                        }
                        break;
                    }
                    case "normal_reStartLive": {
                        //主播重开直播
                        ReStartLiveBean bean = JsonUtil.fromJson(msgBody,ReStartLiveBean.class);
                        if (listener != null) {
                            // Only the user whose id matches receives the contents.
                            if (bean.getUid().equals(UserInfoManager.INSTANCE.getUserId())) {
                                listener.onLiveMessage(bean.getContents());
                            }
                        }
                        break;
                    }
                    case "normal_isOpenGeneral":{
                        OpenGeneralBean bean = JsonUtil.fromJson(msgBody,OpenGeneralBean.class);
                        // Stores the flag in static config without any listener call; as the last
                        // case, it needs no break.
                        EnvironmentConfig.isOpenGeneral = bean.isIs_open_general();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public  interface RoomGroupMsgListener {
        void onUserAction(long timeout, int pkType);

        void onChatMessage(ChatLineModel model);

        void onGiftReceived(GiftAnimationModel model);

        void onGuardWeekUpdate(GuardWeek updateWeek);

        void onPkProcess(PkProcessBean processBean);

        void onTsTicket(TsBean.TsTicketBean tsTicketBean);

        void onTsReward(TsRewardBean rewardBean);

        void onTransferMessage(AlltransferModel alltransferModel);

        void onDanmaku(DanmakuEntity danmakuEntity);

        void onTopNotify(TopNotifyBean topNotifyBean);

        void onRawMessage(String msg);

        void onPkEnd(String suid, int type, int isAbnormal, int timeout);

        void onSystemNotice(String camp, String total);

        void onAlert(String title, String message, String btnText);

        void onRoomStateChanged(boolean on);

        void onAccountBanned();

        void onSystemMessage(ChatLineModel model);

        void onUserLeft(String userId);

        void onStatusChanged(boolean status);

        void onRemovedFromRoom();

        void onSpecialNotice(String msg);

        void onWapLoggedIn();

        void onSystemBroadcast(String msg);

        void onNoSpeakOneDay(String msg);

        void onNoSpeak(String msg);

        void onLiveMessage(String msg);

        void onKicked();
    }
}
