/*
 * Fetches the current user's VIP honor data and the enterprise WeChat contact name through
 * repositories, each as a subscription whose result is not kept. Honor results are stored in
 * honorModel and also pushed to vipNobleLiveData for observers. The WeChat result is handed to
 * ExclusiveCustomerHelper. Failures are only printed, so earlier values stay in place.
 */
package com.galmeto.moudule.user.vip

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity

class VipNobleViewModel(application: Application) : BaseViewModel(application) {

    var honorModel: ViphonorModel? = null
    var honorLevel: String = "0"
    var remark: String? = ""
    val vipNobleLiveData: MutableLiveData<ViphonorModel> by lazy { MutableLiveData<ViphonorModel>() }

    @SuppressLint("CheckResult")
    fun loadVipHonor() {
        getRepository(UserReposity::class.java).getVipHonor(UserInfoManager.getUserId()).subscribe(
            {
                // Stored before publishing, so an observer notified by the next line can already
                // read the new value from honorModel.
                this.honorModel = it
                vipNobleLiveData.value = it
            },
            {
                it.printStackTrace()
            }
        )
    }

    @SuppressLint("CheckResult")
    fun updateQyWeiXin(){
        getRepository(ConfigReposity::class.java).qyWeiXin(UserInfoManager.getUserId())
                .subscribe(
                    {
                        // Only the response's message field is saved.
                        ExclusiveCustomerHelper().saveWechatOfficialName(it.message)
                    },
                    {
                        it.printStackTrace()
                    }
                )
    }
}
