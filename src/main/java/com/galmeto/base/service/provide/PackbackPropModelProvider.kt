/*
 * Caches the backpack prop list the same way, with a companion field shared by all instances plus
 * a JSON copy in shared preferences. saveToLocal sorts the list before storing it, so both the
 * in-memory and persisted copies keep that order. readSp needs a TypeToken so the JSON is read
 * back as a typed list of PackbackPropModel.
 */
package com.galmeto.base.service.provide

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.quararen.datasource.cache.LocalCacheProvide
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.annotation.Provider
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.constants.SPConstant
import java.util.Collections

@Provider(providerKey = "PackbackPropModelProvider")
class PackbackPropModelProvider :LocalCacheProvide<List<PackbackPropModel>>{

    companion object {
        var packbackPropModels: List<PackbackPropModel>? = null

        private var hasFirstRefresh: Boolean = false

        private var key = "PackbackPropModelProvider_Cache"

    }

    init {
        readSp()
    }


    override fun loadFromLocal(): List<PackbackPropModel>? {
        if(packbackPropModels == null){
            readSp()
        }
        return packbackPropModels
    }

    override fun saveToLocal(data: List<PackbackPropModel>) {
        hasFirstRefresh = true
        // Sorts the caller's list in place by PackbackPropModel's natural ordering, so the caller
        // sees the reordered list too.
        Collections.sort(data)
        packbackPropModels = data
        val s = JsonUtil.toJson(data)
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(key,s)
    }
    private fun readSp() {
        val s = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(key,"")
        if(!TextUtils.isEmpty(s)){
            // The anonymous TypeToken subclass keeps the generic element type for deserialization,
            // which a plain class literal for List would lose.
            packbackPropModels =JsonUtil.fromJson(s,
                    object : TypeToken<List<PackbackPropModel>>() {

                    }.type)
        }
    }

    override fun checkLocalAvailable(): Boolean {
        return hasFirstRefresh
    }
}
