/*
 * Tencent IM login callback: on success it logs, then joins the big group whose ID is held in
 * EnvironmentConfig; on failure it shows the error message as a toast.
 */
package com.talbevia.live.activity.main

import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.im.IMManager
import com.tencent.TIMCallBack

class MainViewModelImLoginCallbackClosure internal constructor() : TIMCallBack {
    override fun onSuccess() {
        LogUtil.debug("IM--》 登录成功，去加入大群")
        IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
    }

    override fun onError(code: Int, msg: String?) {
        ToastUtil.makeShortText(AppCache.getContext(), msg)
    }
}
