/*
 * Sends a family join code for the current user to the user repository and publishes the returned
 * model through a lazily created LiveData. A loading indicator shows while the request runs, then
 * either the result is posted with a confirmation toast or the error message is toasted.
 */
package com.galmeto.moudule.user.family

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.widget.Toast
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.JoinFamilyModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R
import io.reactivex.functions.Consumer

class FamilyViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Built on the first read of joinfamilyLiveData, so observers and the success callback share
     * one instance.
     */
    private val joinfamilyLiveDelegate = lazy {
        MutableLiveData<JoinFamilyModel>()
    }

    @SuppressLint("CheckResult")
    fun joinFamily(code :String){
        getRepository(UserReposity::class.java)
            .joinfamily(UserInfoManager.getUserId(),code)
            .withShowLoading(this)
            .subscribe(Consumer { data->
                joinfamilyLiveData.value = data

                Toast.makeText(getApplication(),R.string.tips_inform_family,Toast.LENGTH_SHORT).show()
            },Consumer {
                // An error without a message shows no toast.
                it.message?.run {
                    this.asToast(getApplication())
                }
            })
    }

    val joinfamilyLiveData
        get()= joinfamilyLiveDelegate.value

}
