/*
 * Requests blacklist pages and removals through the user repository and reports the results on
 * three lazily created LiveData: loaded pages, load errors, and removed items. BlackListActivity
 * observes all three. A removal shows a loading indicator while it runs and ends with a toast.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BlackListModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import io.reactivex.functions.Consumer

class BlackListViewModel(app: Application) : BaseViewModel(app) {

    private val blackListLiveDataLazy = lazy { MutableLiveData<BlackListModel>() }
    private val blackListErrorLiveDataLazy = lazy { MutableLiveData<Unit>() }

    private val cancelBlackLiveDataLazy = lazy { MutableLiveData<BlackListModel.ListBean>() }

    @SuppressLint("CheckResult")
    fun loadBlacklist(pageIndex: Int, seq: Long) {
        getRepository(UserReposity::class.java).getBlacklist(UserInfoManager.getUserId(), pageIndex, seq).subscribe(
                Consumer { getBlackListLiveData().value = it },
                Consumer { getBlackListErrorLiveData().value = Unit }
        )
    }

    @SuppressLint("CheckResult")
    fun removeFromBlacklist(item: BlackListModel.ListBean) {
        // The uid is converted to Int for the request, and "cancel" selects removal as the option.
        getRepository(UserReposity::class.java).optionBlackList(UserInfoManager.getUserId(), item.uid.toInt(), "cancel")
                .withShowLoading(this@BlackListViewModel)
                .subscribe({
                    // Emits the same item object so that the activity can find and remove it from
                    // its list.
                    getCancelBlackLiveData().value = item
                    "解除成功".asToast(getApplication())
                }, {
                    it.printStackTrace()
                    // No toast appears when the error has no message.
                    it.message?.apply {
                        asToast(getApplication())
                    }
                })
    }

    fun getBlackListLiveData() = blackListLiveDataLazy.value

    fun getBlackListErrorLiveData() = blackListErrorLiveDataLazy.value

    fun getCancelBlackLiveData(): MutableLiveData<BlackListModel.ListBean> {
        return cancelBlackLiveDataLazy.value
    }
}
