/*
 * Sends Tencent IM messages into conversations. Most methods fill an ElemOption with key/value
 * params and hand it to MessageBuilder.send with an optional callback. These params are the
 * userAction command code, the sender's profile fields and usually a JSON-serialized MsgModel
 * under "msg". For the MsgModel overloads, the command code decides how the model is filled and
 * which extra params are added. sendC2CMessage first runs judgeFriend, which adds the peer as a
 * friend if they are not in the friend list, and sends only after that succeeds. isFollowed is
 * per-instance state that blocks the quick-send overload once command 266 has gone out.
 */
package com.galmeto.base.msg

import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.MsgModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.im.ElemOption
import com.galmeto.im.MessageBuilder
import com.galmeto.im.msg.IMMessage
import com.tencent.TIMAddFriendRequest
import com.tencent.TIMConversation
import com.tencent.TIMConversationType
import com.tencent.TIMElemType
import com.tencent.TIMFriendResult
import com.tencent.TIMFriendshipManager
import com.tencent.TIMManager
import com.tencent.TIMMessage
import com.tencent.TIMUserProfile
import com.tencent.TIMValueCallBack

/**
 * Class:消息管理类
 */

class MessageSender {
    /**
     * Set to true by the quick-send overload when cmd is 266. From then on, every call to that
     * overload returns without sending. Nothing in this class sets it back to false.
     */
    var isFollowed: Boolean = false

    /**
     * Sends a message that is already built. On success it marks the conversation as read; on
     * error it only logs the code and the description.
     */
    private fun sendMesg(conversation: TIMConversation, message: TIMMessage) {
        conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onError(i: Int, s: String) {
                LogUtil.nullToEmpty("发送公会邀请消息失败" + i + s)
            }

            override fun onSuccess(timMessage: TIMMessage) {
                conversation.setReadMessage()
            }
        })
    }

    companion object {

        /**
         * Gets the conversation from TIMManager by type and peer id, then passes it to the
         * overload below. These companion functions need no MessageSender instance.
         */
        fun sendMessage(type: TIMConversationType, peer: String, imMessage: IMMessage<*>, callback: TIMValueCallBack<TIMMessage>?) {
            val conv = TIMManager.getInstance().getConversation(type, peer)
            sendMessage(conv, imMessage, callback)
        }

        fun sendMessage(conv: TIMConversation, imMessage: IMMessage<*>, callback: TIMValueCallBack<TIMMessage>?) {
            // buildTimMsg turns the IMMessage into a TIMMessage at send time. The callback may be
            // null, in which case the caller gets no result.
            conv.sendMessage(imMessage.buildTimMsg(), callback)
        }
    }

    /**
     * 公会邀请c2c消息(本质上发的是从点对点消息)
     * @param conversation
     * @param message
     */
    fun sendC2CMessage(conversation: TIMConversation, message: TIMMessage, peerId: String) {
        // The send happens only inside onAddSuccess, that is, after the peer is found in the
        // friend list or has just been added. If either step fails, the message is not sent and
        // the error is only logged.
        judgeFriend(peerId, object : AddFriendListener {
            override fun onAddSuccess() {
                conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                    override fun onError(i: Int, s: String) {
                        LogUtil.nullToEmpty("发送c2c消息失败" + i + s)
                    }

                    override fun onSuccess(timMessage: TIMMessage) {
                        conversation.setReadMessage()
                    }
                })
            }

            override fun onAddFail(errCode: Int, desc: String) {
                LogUtil.e("发送c2c消息失败" + errCode + desc)
            }
        })


    }

    /**
     * 判断是否是好友
     * @param peerId 好友id
     * @param addFriendResult 回调
     */
    private fun judgeFriend(peerId: String, addFriendResult: AddFriendListener) {
        // Fetches the whole friend list on every call and compares each identifier exactly with
        // peerId. onAddSuccess is used both for "already a friend" and for "just added", so
        // callers cannot tell the two apart.
        TIMFriendshipManager.getInstance().getFriendList(object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String) {
                LogUtil.e("获取好友状态关系失败" + desc)
                addFriendResult.onAddFail(code, desc)
            }

            override fun onSuccess(timFriendGroups: List<TIMUserProfile>) {
                for (timUserProfile in timFriendGroups) {
                    if (timUserProfile.identifier == peerId) {
                        //是好友
                        addFriendResult.onAddSuccess()
                        // Returning here stops the scan, so onAddSuccess fires once and addFriend
                        // is skipped for an existing friend.
                        return
                    }
                }
                //不是好友
                addFriend(peerId, object : TIMValueCallBack<List<TIMFriendResult>> {
                    override fun onError(code: Int, desc: String) {
                        LogUtil.e("加好友关系失败" + desc)
                        addFriendResult.onAddFail(code, desc)
                    }

                    // The returned result list is not inspected; any onSuccess from addFriend is
                    // passed on as onAddSuccess.
                    override fun onSuccess(timFriendResults: List<TIMFriendResult>) {
                        addFriendResult.onAddSuccess()
                    }
                })


            }
        })
    }

    /**
     * 添加好友
     * @param identifier 被添加好友id
     * @param callBack 回调
     */
    fun addFriend(identifier: String, callBack: TIMValueCallBack<List<TIMFriendResult>>) {
        // Builds a one-entry request list that puts the peer into the friend group named "好友".
        val req = TIMAddFriendRequest()
        req.identifier = identifier
        req.friendGroup = "好友"
        val reqList = ArrayList<TIMAddFriendRequest>()
        reqList.add(req)

        TIMFriendshipManager.getInstance().addFriend(reqList, callBack)
    }

    /**
     * 发送消息
     * @param conversation
     * @param cmd
     * @param msg
     * @param userInfo
     * @param callback
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, msg: String, userInfo: UserInfo, callback: TIMValueCallBack<TIMMessage>?) {

        // Full payload: the command plus the sender's profile fields. The same uid is sent under
        // both "userId" and "uid". Here msg is sent as given, not wrapped in a JSON MsgModel.
        MessageBuilder(conversation)
                .addOption(ElemOption()
                        .addParam("userAction", cmd)
                        .addParam("userId", userInfo.uid)
                        .addParam("nickName", userInfo.nickname)
                        .addParam("headPic", userInfo.avatar)
                        .addParam("uid", userInfo.uid)
                        .addParam("msg", msg)
                        .addParam("vip_2", userInfo.vip.onimg)
                        .addParam("onuse_2", userInfo.medals.onimg)
                        .addParam("adorable", userInfo.adorable)
                        .addParam("guardName", userInfo.guard_tag)
                )
                .send(callback)
    }

    /**
     * 发送消息，不带回调
     * @param conversation
     * @param cmd
     * @param msg
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, msg: String) {

        // Minimal payload with only the command and the raw msg text. Passing null to send means
        // no result is reported back.
        MessageBuilder(conversation)
                .addOption(ElemOption()
                        .addParam("userAction", cmd)
                        .addParam("msg", msg))
                .send(null)
    }

    /**
     * 快捷发送消息
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, userInfo: UserInfo, normal: String, liveUid: String, timValueCallBack: TIMValueCallBack<TIMMessage>) {
        //已经加关注了，就不再发送
        if (isFollowed) return
        // 266 is the only command that sets the one-shot guard. The flag is set before the send,
        // so a send that fails still blocks every later call.
        if (cmd == 266) {
            isFollowed = true
        }
        val elemOption = ElemOption()
                .addParam("userAction", cmd)
                .addParam("userId", userInfo.uid)
                .addParam("nickName", userInfo.nickname)
                .addParam("headPic", userInfo.avatar)
                .addParam("uid", userInfo.uid)

        // For any cmd other than 266, this default-constructed model is serialized into "msg"
        // unchanged.
        var model = MsgModel()
        if (266 == cmd) {
            // For example, if cmd is 266 and the user's level is 12, the level slot gets "12". An
            // empty string fills the slot that commands 263 and 265 fill with the nickname
            // elsewhere in this class.
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, "", userInfo.guard_tag)
            elemOption
                    .addParam("level", userInfo.level)
                    .addParam("n_SendUid", userInfo.uid)
                    .addParam("normal_Msg", normal)
                    .addParam("n_Followuid", liveUid)
        }

        // "msg" is always set to the JSON of the model, even when the model was never filled in.
        elemOption.addParam("msg", JsonUtil.toJson(model))

        MessageBuilder(conversation)
                .addOption(elemOption)
                .send(timValueCallBack)
    }

    fun sendMessage(conversation: TIMConversation?, cmd: Int, userInfo: UserInfo, normal: String, timValueCallBack: TIMValueCallBack<TIMMessage>?) {
        // A null conversation drops the message silently, and the callback is never called.
        if (conversation == null) return
        val elemOption = ElemOption()
                .addParam("userAction", cmd)
                .addParam("userId", userInfo.uid)
                .addParam("nickName", userInfo.nickname)
                .addParam("headPic", userInfo.avatar)
                .addParam("uid", userInfo.uid)
                .addParam("isMember", userInfo.isMember)
        // The model starts out default. Each branch either fills it in place with MsgMode or
        // replaces it with a new constructor call. A cmd that matches no branch, such as 264,
        // sends the default model with only the base params.
        var model = MsgModel()
        // For command 261, an empty string goes in the slot where 263 and 265 pass the nickname.
        // This branch also copies vip.level into vipLevel and adds "enterRoom" carrying the
        // nickname.
        if (261 == cmd) {
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, "", userInfo.guard_tag, userInfo.isMember)
            model.vipLevel = userInfo.vip.level
            elemOption.addParam("normal_Msg", normal)
                    .addParam("enterRoom", userInfo.nickname)
                    .addParam("level", userInfo.level)
        } else if (262 == cmd) {
            // For command 262, the model is a small one holding only the level string and the
            // text.
            model = MsgModel(userInfo.level.toString(), normal)
            elemOption
                    .addParam("level", userInfo.level)
                    .addParam("normal_Msg", normal)
        } else if (260 == cmd) {
            // Commands 260 and 279 build the same full model. Only 260 adds the "n_loveMsg",
            // "level" and "normal_Msg" params.
            model = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag, userInfo.isMember)
            elemOption.addParam("n_loveMsg", userInfo.nickname)
                    .addParam("level", userInfo.level)
                    .addParam("normal_Msg", normal)
        } else if (265 == cmd) {
            // Commands 265 and 263 fill identical models and add no extra params.
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.nickname, userInfo.guard_tag, userInfo.isMember)
        } else if (263 == cmd) {
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.nickname, userInfo.guard_tag, userInfo.isMember)

        } else if (cmd == 279) {
            model = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag, userInfo.isMember)
        }
        elemOption.addParam("msg", JsonUtil.toJson(model))
        MessageBuilder(conversation)
                .addOption(elemOption)
                .send(timValueCallBack)
    }


    /**
     * Uses the same command dispatch as the overload above, and also takes whisper and @ fields.
     * These fields go only into the models for 260 and 279. Unlike the overload above, the 261
     * branch here does not set vipLevel, and conversation must not be null.
     */
    fun sendMessage(
            conversation: TIMConversation, cmd: Int, userInfo: UserInfo, normal: String,
            whisper_cmd: String, whisperToId: String, sendToName: String, atString: String,
            timValueCallBack: TIMValueCallBack<TIMMessage>) {
        val elemOption = ElemOption()
                .addParam("userAction", cmd)
                .addParam("userId", userInfo.uid)
                .addParam("nickName", userInfo.nickname)
                .addParam("headPic", userInfo.avatar)
                .addParam("uid", userInfo.uid)
                .addParam("isMember", userInfo.isMember)
        var model = MsgModel()
        if (261 == cmd) {
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, "", userInfo.guard_tag, userInfo.isMember)
            elemOption.addParam("normal_Msg", normal)
                    .addParam("enterRoom", userInfo.nickname)
                    .addParam("level", userInfo.level)

        } else if (265 == cmd) {
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.nickname, userInfo.guard_tag, userInfo.isMember)
        } else if (263 == cmd) {
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.nickname, userInfo.guard_tag, userInfo.isMember)
        } else if (260 == cmd) {
            model = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag, whisper_cmd, whisperToId, sendToName, atString, userInfo.isMember)
            elemOption.addParam("n_loveMsg", userInfo.nickname)
                    .addParam("level", userInfo.level)
                    .addParam("normal_Msg", normal)
        } else if (279 == cmd) {
            model = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag, whisper_cmd, whisperToId, sendToName, atString, userInfo.isMember)
        } else if (262 == cmd) {
            model = MsgModel(userInfo.level.toString(), normal)
            elemOption.addParam("level", userInfo.level)
                    .addParam("normal_Msg", normal)
        }
        // As in the other overloads, the model's JSON always goes under "msg", whichever branch
        // ran.
        elemOption.addParam("msg", JsonUtil.toJson(model))

        MessageBuilder(conversation)
                .addOption(elemOption)
                .send(timValueCallBack)
    }

    //禁言哦
    fun sendMessageManager(conversation: TIMConversation, cmd: Int, uid: String, silenceType: String, silenceTime: String, type: String) {
        // Puts mute data into the generic keys: "nickName" carries silenceType, "headPic" carries
        // silenceTime and "msg" carries type. It is sent without a callback.
        MessageBuilder(conversation)
                .addOption(ElemOption()
                        .addParam("userAction", cmd)
                        .addParam("userId", uid)
                        .addParam("nickName", silenceType)
                        .addParam("headPic", silenceTime)
                        .addParam("msg", type))
                .send(null)

    }

    fun sendCustomMessage(conversation: TIMConversation, cmd: Int, actionParam: String, callback: TIMValueCallBack<TIMMessage>) {

        // The only method here that passes TIMElemType.Custom to ElemOption; the others use its
        // no-argument constructor. The payload is just the command and actionParam.
        MessageBuilder(conversation)
                .addOption(ElemOption(TIMElemType.Custom)
                        .addParam("userAction", cmd)
                        .addParam("actionParam", actionParam)

                )
                .send(callback)
    }
}
