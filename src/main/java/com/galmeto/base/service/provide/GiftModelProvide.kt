/*
 * Keeps one GiftModel in a companion-level field and mirrors it as JSON in shared preferences
 * under a fixed key, so every instance of the provider shares the same state. Construction and
 * loadFromLocal fill the field from preferences only while it is null. saveToLocal replaces both
 * copies and sets the refresh flag, and reset clears all three. checkLocalAvailable reports only
 * whether a save has happened since process start or the last reset, so data restored from
 * preferences alone still counts as unavailable.
 */
package com.galmeto.base.service.provide

import android.text.TextUtils
import com.quararen.datasource.cache.LocalCacheProvide
import com.quararen.json.JsonUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.annotation.Provider
import com.galmeto.base.R
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.constants.SPConstant

@Provider(providerKey = "GiftModelProvide")
class GiftModelProvide : LocalCacheProvide<GiftModel> {

    init {
        readSp()
    }

    companion object {
        var giftCache: GiftModel? = null

        //是否首次更新
        private var hasFirstRefresh: Boolean = false

        private var key = "GiftDataProvide_giftCache"

        fun reset() {
            this.hasFirstRefresh = false
            // An empty string is written instead of removing the key, and readSp skips empty
            // values, so after reset the next load returns null until saveToLocal runs.
            SpUtil.getInstance(SPConstant.AppConfig.spName).putString(key,"")
            giftCache = null
        }

    }

    override fun loadFromLocal(): GiftModel? {
        if(giftCache == null){
            readSp()
        }
        return giftCache
    }

    override fun saveToLocal(data: GiftModel) {
        // Set before the size check and write, so the flag turns true on every save whatever the
        // gift list holds.
        hasFirstRefresh = true
        if (data.grabs.size > 4) {
            val repairGrabs = data.grabs[3]
            if (!repairGrabs.grab_name.contains(AppCache.getContext().getString(R.string.red_packets_of_fish))) {
                // the placeholder entry is built but not inserted into the list
                var  bean = GiftModel.GrabsBean()
                bean.id="1000"
                bean.grab_price=""
                bean.grab_name= AppCache.getContext().getString(R.string.red_packets_of_fish)
                bean.is_luck="0"
                bean.comment= AppCache.getContext().getString(R.string.red_packets_of_fish)
                bean.silver="0"
                bean.category="3"
                bean.cid="0"
            }
        }
        giftCache = data
        val s =JsonUtil.toJson(data)
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(key,s)
    }


    private fun readSp() {
        val s = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(key,"")
        // A missing key also yields the empty default, so giftCache keeps its current value unless
        // stored JSON exists.
        if(!TextUtils.isEmpty(s)){
            giftCache = JsonUtil.fromJson(s,GiftModel::class.java)
        }
    }
    override fun checkLocalAvailable(): Boolean {
        return hasFirstRefresh
    }
}
