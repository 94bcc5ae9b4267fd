/*
 * Runnable that retries the IM login only while the client reports not logged in, using the cached
 * login model's uid and sig; nothing happens when that model is null.
 */
package com.talbevia.live.activity.main

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.IMManager

internal object MainViewModelImLoginCheckRunnableClosure: Runnable {
    override fun run() {
        if (!IMManager.getInstance().isLoggedIn) {
            UserInfoManager.loginModel?.let {
                IMManager.getInstance().login2(it.uid.toString(), it.sig)
            }
        }
    }

}
