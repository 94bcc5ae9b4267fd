/*
 * Caches user info per uid in a process-wide singleton, holding entries through soft references;
 * it answers from the cache while the referent survives, otherwise fetches from the user
 * repository, stores the result and calls back.
 */
package com.galmeto.base.helper

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.callback.Callback
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.service.user.UserReposity

import java.lang.ref.SoftReference

class UserInfoCache private constructor() {

    private var cacheMap = hashMapOf<String, SoftReference<UinfoModelWrap>>()

    fun getUserinfo(uid: String, callback: Callback<UinfoModelWrap>?) {
        val infoWrap = cacheMap[uid]
        if (infoWrap != null) {
            // A reference the collector has cleared skips this early return and triggers a fresh
            // fetch.
            infoWrap.get()?.let {
                callback?.onCallback(it)
                return
            }
        }

        ReposityManager.getInstance()
            .getRepository(UserReposity::class.java)
            .getUinfo(uid, UserInfoManager.getUserId())
            .subscribe({
                val wrap = (it as UinfoModelWrap)
                // Replaces any cleared entry for this uid.
                cacheMap.put(uid, SoftReference(wrap))
                callback?.onCallback(wrap)
            }, {})

    }


    companion object {
        val instance = Holder.cache
    }

    private object Holder {
        val cache = UserInfoCache()
    }

}
