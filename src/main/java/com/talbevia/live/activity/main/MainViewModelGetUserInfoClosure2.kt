/*
 * RxJava error consumer that shows the throwable's message as a short toast, using the application
 * context from AppCache.
 */
package com.talbevia.live.activity.main

import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import io.reactivex.functions.Consumer

internal object MainViewModelGetUserInfoClosure2: Consumer<Throwable> {

    override fun accept(e: Throwable) {
        showError(e)
    }

    fun showError(e: Throwable) {
        ToastUtil.makeShortText(AppCache.getContext(), e.message)
    }
}
