/*
 * Loads the current user's achievements and changes which medal they wear, publishing results
 * through lazily created LiveData. getAchievement fetches achievements into achievementLiveData.
 * onWearAchieve sends a wear request; on success it posts the chosen medal to onWearLiveData and
 * then refetches user info into UserInfoManager. Failures in any request are only printed.
 */
package com.galmeto.moudule.user.achievement

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class MyAchievementViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first read through achievementLiveData, so every read returns this same instance.
     */
    private val achievementLazy =
        lazy { MutableLiveData<AchievementModel>() }

    val achievementLiveData: MutableLiveData<AchievementModel>
        get() {
            return achievementLazy.value
        }

    private val onWearLazy =
        lazy { MutableLiveData<AchievementModel.MedalsItemsBean.ItemsBean>() }

    val onWearLiveData: MutableLiveData<AchievementModel.MedalsItemsBean.ItemsBean>
        get() {
            return onWearLazy.value
        }

    var selectedItem: AchievementModel.MedalsItemsBean.ItemsBean? = null

    fun setLastItem(lastBeen: AchievementModel.MedalsItemsBean.ItemsBean) {
        this.selectedItem = lastBeen
    }

    @SuppressLint("CheckResult")
    fun getAchievement() {
        getRepository(UserReposity::class.java).getAchievement(UserInfoManager.getUserId().toString())
            .subscribe({
                achievementLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun onWearAchieve(model: AchievementModel.MedalsItemsBean.ItemsBean) {
        // A medal already worn sends "unweare" in place of its field.
        getRepository(UserReposity::class.java).getWearMedals(
            UserInfoManager.getUserId().toString(), if (model.isOnWeared) "unweare" else model.field
        )
            .subscribe({
                // Posts the same model that was passed in; its isOnWeared is not changed here.
                onWearLiveData.value = model
                getUserInfo()
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun getUserInfo() {
        // Unlike the other two requests, the user id is passed without toString.
        getRepository(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({
                UserInfoManager.updateUserInfo(it)
            }, {
                it.printStackTrace()
            })
    }

}
