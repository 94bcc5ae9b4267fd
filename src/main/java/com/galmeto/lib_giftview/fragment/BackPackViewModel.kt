/*
 * Loads the current user's backpack items and uses a prop through the gift repository, then
 * reports each result through LiveData. Both calls read the user id from UserInfoManager when they
 * are invoked and subscribe with a success consumer and an error consumer. A success updates
 * backpackList or useBackpack, and any failure posts Unit to the matching error LiveData.
 */
package com.galmeto.lib_giftview.fragment

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import io.reactivex.functions.Consumer

class BackPackViewModel(application: Application) : BaseViewModel(application) {


    val backpackList: MutableLiveData<List<PackbackPropModel>> by lazy { MutableLiveData<List<PackbackPropModel>>() }
    val backpackError: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val useBackpack: MutableLiveData<PackbackPropModel> by lazy { MutableLiveData<PackbackPropModel>() }
    val useBackpackerror: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * 加载背包
     */
    @SuppressLint("CheckResult")
    fun loadBackpack() {
        getRepository(GiftReposity::class.java)
                .rucksack(UserInfoManager.getUserId())
                .subscribe(Consumer {
                    backpackList.value = it
                }, Consumer {
                    backpackError.value = Unit
                })
    }

    /**
     * 使用道具
     */
    @SuppressLint("CheckResult")
    fun useProp(liverId: String, prid: String, model: PackbackPropModel) {
        // prid must be numeric text, because toInt() runs before the request is built; if it
        // throws, no request is sent and useBackpackerror is not posted.
        getRepository(GiftReposity::class.java)
                .useprop(UserInfoManager.getUserId(), liverId, prid.toInt())
                .subscribe(Consumer {
                    // Posts the model passed in by the caller, not the server's response, so
                    // observers learn which item was used.
                    useBackpack.value = model
                }, Consumer {
                    useBackpackerror.value = Unit
                })
    }
}
