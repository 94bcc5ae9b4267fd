/*
 * Shows a confirmation tip dialog built with CommonTipDialog.TipBuild whose positive button routes
 * through PRouter to "/userCenter/myAchievement".
 */
package com.galmeto.base.helper

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

object CommonTipDialogHelper {

    fun showYaMedalsDialog(context: Context, fm: FragmentManager) {
        CommonTipDialog.TipBuild()
            .setTittle("提示")
            .setContent("恭喜你获得有爱称号，点击确定前往我的荣耀佩戴吧")
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                // Only the positive click is handled, so closing the dialog any other way just
                // closes it; the captured context is used for navigation and must still be usable
                // when the user taps.
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    PRouter.navigate(context, "/userCenter/myAchievement")
                }
            })
            .build()
            .show(fm)
    }



}
