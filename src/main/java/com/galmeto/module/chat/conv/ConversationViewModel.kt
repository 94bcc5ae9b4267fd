/*
 * Builds the data behind a conversation list screen: the latest official message with its unread
 * count, the guild apply summary, the guild group conversation, and the list of one-to-one
 * conversations. Pinned peers are kept as a string set in SpUtil and applied while the list is
 * built. registerListeners loads everything and subscribes to IM login and private-message events.
 * unregisterListeners must be called with it to remove those subscriptions. Incoming private
 * messages are merged into the list already held by customConvListLiveData, so they are dropped
 * until loadConversationList has run once.
 */
package com.galmeto.module.chat.conv

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import android.text.TextUtils
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnreadMsgBean
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.official.OfficialReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.toConversationItem
import com.tencent.TIMCallBack
import com.tencent.TIMConversationType
import com.tencent.TIMManager
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class ConversationViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    val officialConvLiveData: MutableLiveData<OfficialMsgBean?> by lazy {
        MutableLiveData<OfficialMsgBean?>()
    }

    val guildApplyConvLiveData: MutableLiveData<ApplyMemberModel?> by lazy {
        MutableLiveData<ApplyMemberModel?>()
    }

    val guildConvLiveData: MutableLiveData<ConversationItem?> by lazy {
        MutableLiveData<ConversationItem?>()
    }

    val customConvListLiveData: MutableLiveData<List<ConversationItem>?> by lazy {
        MutableLiveData<List<ConversationItem>?>()
    }

    var anchorUid: String? = null

    init {
        anchorUid = data?.getString("anchorUid")
    }

    private val msgSp by lazy {
        SpUtil.getInstance(SPConstant.Message.spName)
    }

    /**
     * Read once at construction, which forces the lazy msgSp. A missing key starts an empty
     * HashSet, so later adds are saved as a new set.
     */
    private val topConvIds =
        msgSp.getStringSet(SPConstant.Message.KEY_CONV_TOP) ?: HashSet()

    private val loginCallback = object : TIMCallBack {
        override fun onError(p0: Int, p1: String?) {

        }

        // A successful login reloads every source, so data requested before login is fetched
        // again.
        override fun onSuccess() {
            loadAllData()
        }
    }

    private val c2cPrivateListener = object : MessageReceiver.C2CPrivateListener {
        override fun onC2CMessage(msg: IMMessage<*>?) {
            if (msg != null) {
                val msg = msg.timMessage
                val item = msg.conversation.toConversationItem()
                // Stays null before the first load. In that case the message is ignored rather
                // than starting a new list.
                val list = customConvListLiveData.value as ArrayList<ConversationItem>?

                if (item != null && list != null) {
                    for (i in list.indices) {
                        // A match depends on ConversationItem equality. The new item keeps the old
                        // pin state and takes the old index, so an existing conversation is not
                        // moved to the top.
                        if (list[i] == item) {
                            item.topType = list[i].topType
                            list.removeAt(i)
                            list.add(i, item)
                            // The same list instance is set again so that observers are notified
                            // of the in-place change.
                            customConvListLiveData.value = list
                            return
                        }
                    }
                    // A conversation not yet in the list is inserted at the front.
                    list.add(0, item)
                    customConvListLiveData.value = list
                }
            }
        }
    }

    fun registerListeners() {
        loadAllData()
        // Passes true here and false in unregisterListeners, pairing the same callback object.
        IMManager.getInstance().updateCallback(loginCallback, true)
        MessageReceiver.getInstance().addPrivateListener(c2cPrivateListener)
    }

    fun unregisterListeners() {
        IMManager.getInstance().updateCallback(loginCallback, false)
        MessageReceiver.getInstance().removePrivateListener(c2cPrivateListener)
    }

    private fun loadAllData() {
        loadOrganizeUserType()
        loadLatestOfficialMessage()
        loadApplyList()
        loadConversationList()
    }

    fun addTopConv(convId: String) {
        // Writes storage only when the set actually changed, so a duplicate add or a missing
        // remove costs no write.
        if (topConvIds.add(convId))
            msgSp.putStringSet(SPConstant.Message.KEY_CONV_TOP, topConvIds)
    }

    fun removeTopConv(convId: String) {
        if (topConvIds.remove(convId))
            msgSp.putStringSet(SPConstant.Message.KEY_CONV_TOP, topConvIds)
    }

    fun loadOrganizeUserType() {
        getRepository(UserReposity::class.java)
            .getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe(Consumer {
                // Errors are ignored, so the previous organize user type stays in place.
                GuildInfoManager.updateOrganizeUserType(it)
            }, Consumer<Throwable> {
            })
    }


    @SuppressLint("CheckResult")
    fun loadLatestOfficialMessage() {

        Observable.zip(
            getRepository(OfficialReposity::class.java).getOfficialLastMessage(UserInfoManager.getUserId()).map {
                // An empty list becomes an error, so the zip fails and the LiveData is cleared
                // even if the unread request succeeded.
                if (it.isEmpty()) throw Exception("getLatestOfficialMessage fail") else it.get(0)
            },
            getRepository(OfficialReposity::class.java).getUnReadSystemmsg(UserInfoManager.getUserId()),
            BiFunction<OfficialMsgBean, UnreadMsgBean, OfficialMsgBean> { t1, t2 ->
                t1.setUnreadCount(t2.data)
                t1
            }
        ).subscribe({
            officialConvLiveData.value = it
        }, {
            officialConvLiveData.value = null
        })
    }

    @SuppressLint("CheckResult")
    fun loadApplyList() {
        getRepository(GuildReposity::class.java).getApplyList(UserInfoManager.getUserId())
            .subscribe(Consumer {
                var result: ApplyMemberModel? = null
                if (!it.isEmpty()) {
                    // The first application stands for the whole list, and its unread count is the
                    // list size. For example, 3 pending applications give entry 0 with a count of
                    // 3, and an empty list posts null.
                    result = it[0]
                    result.setUnreadCount(it.size)
                }
                guildApplyConvLiveData.value = result
            }, Consumer<Throwable> {
                guildApplyConvLiveData.value = null
            })
    }

    fun loadConversationList() {
        LogUtil.tag("TestIm").e("getLatestConversationlist")
        val convList = TIMManager.getInstance().conversionList
        val customList = arrayListOf<ConversationItem>()

        convList.forEach {
            val item = it.toConversationItem()
            if (item != null) {
                // Only C2C and Group conversations are kept. Every Group item overwrites
                // guildConvLiveData, so the last group in the SDK list is the one shown.
                if (item.convType == TIMConversationType.C2C) {
                    val peer = item.peer
                    // Peers stored by addTopConv are marked as pinned with 1.
                    if (topConvIds.contains(peer)) item.topType = 1
                    customList.add(item)
                } else if (item.convType == TIMConversationType.Group) {
                    //解析公会的数据
                    guildConvLiveData.value = item
                }
            }
        }
        // 处理锚点item
        if (!TextUtils.isEmpty(anchorUid)
            && !TextUtils.equals(anchorUid, UserInfoManager.getUserId().toString())
        ) {
            var anchorItem: ConversationItem? = null
            customList.forEach {
                // If several items share the peer, the last one wins.
                if (TextUtils.equals(it.peer, anchorUid)) anchorItem = it
            }
            if (anchorItem == null) {
                // With no existing conversation, a placeholder C2C item is created and put first.
                anchorItem = ConversationItem()
                anchorItem!!.timConversation =
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, anchorUid)
                anchorItem!!.peer = anchorUid
                customList.add(0, anchorItem!!)
            }
            // 2 overrides a stored pin of 1. The pop menu's toggle leaves 2 unchanged.
            anchorItem!!.topType = 2
        }
        // A fresh list replaces the old one each load, so the message listener then mutates this
        // new instance.
        customConvListLiveData.value = customList
    }


}
