/*
 * Holds the current user's organize membership bean as process-wide state and derives the group
 * id, organize id and role checks from it. Registered listeners hear of role changes through
 * updateOrganizeUserType. It also caches group details from the TIM SDK by group id and asks the
 * SDK again when no entry is cached or the entry has been collected.
 */
package com.galmeto.base.helper

import com.quararen.ut.callback.Callback
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType
import com.tencent.TIMGroupDetailInfo
import com.tencent.TIMGroupManager
import com.tencent.TIMValueCallBack

import java.lang.ref.SoftReference

object GuildInfoManager {

    private var mOrganizeUserType: OrganizeUserTypeBean? = null

    private val userTypeListenerlist = HashSet<Callback<OrganizeUserTypeBean>>()

    fun getGroupId(): String {
        // Returns an empty string until updateOrganizeUserType has supplied a bean.
        return if (mOrganizeUserType != null) mOrganizeUserType!!.group_id else ""
    }

    fun getOrganizeId(): String {
        return if (mOrganizeUserType != null) mOrganizeUserType!!.organize_id else ""
    }

    fun getUserType(): Int {
        // With no bean this yields 0, so each role check below compares 0 against the UserType
        // constant.
        return mOrganizeUserType?.organize_user_type ?: 0
    }

    fun getOrganizeUserType(): OrganizeUserTypeBean? {
        return mOrganizeUserType
    }


    fun isGuildManager(): Boolean {
        return getUserType() == UserType.GuildManager.type
    }


    fun isGuildPresident(): Boolean {
        return getUserType() == UserType.GuildPresident.type
    }

    fun isGuildMember(): Boolean {
        return getUserType() == UserType.GuildMember.type
    }

    fun isNormal(): Boolean {
        return getUserType() == UserType.Normal.type
    }


    /**
     * Any type other than manager or president, members included, gets an empty label.
     */
    fun getUserTypeLabel(userType: Int): String {
        if (userType == UserType.GuildManager.type) return "管理员"
        if (userType == UserType.GuildPresident.type) return "会长"
        return ""
    }


    fun updateOrganizeUserType(userTypeBean: OrganizeUserTypeBean) {
        val oldType = mOrganizeUserType
        this.mOrganizeUserType = userTypeBean
        //判断用户身份是否发生变化
        if (oldType == null || oldType.organize_user_type != userTypeBean.organize_user_type) {
            for (listener in userTypeListenerlist) {
                listener.onCallback(userTypeBean)
            }
        }
    }

    /**
     * Backed by a HashSet, so registering the same callback twice keeps one entry; a caller must
     * pass regist=false to drop its callback.
     */
    fun registUserTypeListener(callback: Callback<OrganizeUserTypeBean>, regist: Boolean) {
        if (regist) {
            userTypeListenerlist.add(callback)
        } else {
            userTypeListenerlist.remove(callback)
        }
    }


    /**
     * Soft references let the garbage collector drop entries under memory pressure, after which
     * get() returns null and the next request fetches from the SDK again.
     */
    private var groupCache = hashMapOf<String, SoftReference<TIMGroupDetailInfo>>()

    /** Forgets the group's cached details, e.g. once its guild is renamed. */
    fun clearGroupDetailInfo(groupId: String) {
        groupCache.remove(groupId)
    }

    fun getGroupDetailInfo(groupId: String, callBack: TIMValueCallBack<in TIMGroupDetailInfo>?) {
        // On a hit the callback runs synchronously on the caller's thread and no request is made.
        groupCache[groupId]?.get()?.let {
            callBack?.onSuccess(it)
            return
        }
        TIMGroupManager.getInstance()
            .getGroupDetailInfo(listOf(groupId), object : TIMValueCallBack<List<TIMGroupDetailInfo>> {
                override fun onError(code: Int, desc: String) {
                    callBack?.onError(code, desc)
                }

                override fun onSuccess(timGroupDetailInfos: List<TIMGroupDetailInfo>) {
                    // Only the first entry is used since one id was requested; an empty list is
                    // reported as error -1.
                    if (timGroupDetailInfos.isNotEmpty()) {
                        val detailInfo = timGroupDetailInfos[0]
                        groupCache.put(groupId, SoftReference(detailInfo))
                        callBack?.onSuccess(detailInfo)

                    } else {
                        callBack?.onError(-1, "UsersProfile empty")
                    }
                }
            })

    }

}
