/*
 * Sends feedback for the current user id through the user repository, shows a loading state while
 * the request runs, and reports the outcome with a toast.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class FeedBackViewModel(application: Application) : BaseViewModel(application) {

    @SuppressLint("CheckResult")
    fun submitFeedback(contact: String, content: String) {
        getRepository(UserReposity::class.java)
            .postFeedBack(UserInfoManager.getUserId(), contact, content)
            .withShowLoading(this@FeedBackViewModel)
            .subscribe(Consumer {
                Toast.makeText(appContext, "反馈成功", Toast.LENGTH_SHORT).show()
            }, Consumer { e ->
                e.printStackTrace()
                // On failure the stack trace is printed and the error message is shown as a toast;
                // if the message is null, no toast is shown because of the safe call.
                e.message?.asToast(appContext)
            })
    }
}
