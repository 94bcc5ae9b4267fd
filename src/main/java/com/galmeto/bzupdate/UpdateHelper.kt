/*
 * Compares the installed version code with the one in an UpDataModel and, only when the model's
 * code is higher, passes its version and URL to a new UpdateDownloader. An UpdateDialogHandler
 * goes with them as the dialog callback. The file provider name given at construction goes to
 * every download.
 */
package com.galmeto.bzupdate

import android.annotation.SuppressLint
import android.content.Context
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.UpDataModel
import com.galmeto.bzupdate.dialog.UpdateDialogHandler
import com.galmeto.update.UpdateDownloader
import com.galmeto.update.callback.IupdateDialogCallBack

class UpdateHelper(val appContext: Context, val fileProviderName: String) {
    val forceUpdateThreshold = 3


    @SuppressLint("CheckResult")
    fun checkUpdate(upDataModel: UpDataModel) {
        // An unreadable package info yields null and falls back to 0, so any positive remote code
        // counts as newer.
        val currentVersionCode = getVersionCode(appContext)?.toInt() ?: 0
        // A non-numeric model code makes toInt throw here. Example: remote "12" against installed
        // 10 gives 2.
        val differVersionCode = upDataModel.code.toInt() - currentVersionCode
        if (differVersionCode <= 0) {
            LogUtil.debug("已经是最新版本")
        } else {
            // Above the threshold (installed 0, remote 12, difference 12) this branch runs; a
            // difference of 1 to 3 takes the next one. Both build a handler with enforcement
            // false.
            if (differVersionCode > forceUpdateThreshold) {
                startDownload(upDataModel.code, upDataModel.url, UpdateDialogHandler(appContext, false, upDataModel))
            } else if (differVersionCode > 0) {
                startDownload(upDataModel.code, upDataModel.url, UpdateDialogHandler(appContext, false, upDataModel))
            }
        }
    }


    private fun startDownload(version: String, url: String, back: IupdateDialogCallBack) {
        UpdateDownloader(appContext).startUpdate(version, url, fileProviderName, back)
    }


    private fun getVersionCode(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, 16384
            )
            return packageInfo.versionCode.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }
}
