package com.galmeto.base.dialog.lifecycledialog.gravity

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle
import com.galmeto.base.dialog.lifecycledialog.outlifecycle.OutLifecycleFragmentObserver

/**
 * 对话框显示位置的处理：按 [gravityEnum] 把窗口放到上/下/左/右/居中，并设置进出动画
 */
open class BaseDialogGravityHandler(protected val mDialogFragment: DialogFragment) :
    IDialogGravityHandler, OutLifecycleFragmentObserver {

    private var mGravityEnum: GravityEnum = GravityEnum.Center
    private var mAnimationStyleresId: Int? = null

    val gravityEnum: GravityEnum
        get() = mGravityEnum

    val animationStyleresId: Int?
        get() = mAnimationStyleresId

    /**
     * 固定位置时的坐标
     */
    var xPosition: Int = 0
    var yPosition: Int = 0

    fun setGravityEnum(gravityEnum: GravityEnum) {
        mGravityEnum = gravityEnum
    }

    fun setAnimationStyleresId(animationStyleresId: Int?) {
        mAnimationStyleresId = animationStyleresId
    }

    override fun applyGravity(window: Window) {
        when (mGravityEnum) {
            GravityEnum.TOP -> window.applyGravityStyle(
                gravity = Gravity.TOP,
                animationStyle = mAnimationStyleresId,
                width = WindowManager.LayoutParams.MATCH_PARENT
            )
            GravityEnum.Bottom -> window.applyGravityStyle(
                gravity = Gravity.BOTTOM,
                animationStyle = mAnimationStyleresId,
                width = WindowManager.LayoutParams.MATCH_PARENT
            )
            GravityEnum.Left -> window.applyGravityStyle(
                gravity = Gravity.START,
                animationStyle = mAnimationStyleresId,
                height = WindowManager.LayoutParams.MATCH_PARENT
            )
            GravityEnum.Right -> window.applyGravityStyle(
                gravity = Gravity.END,
                animationStyle = mAnimationStyleresId,
                height = WindowManager.LayoutParams.MATCH_PARENT
            )
            GravityEnum.FixPosition -> window.applyGravityStyle(
                gravity = Gravity.TOP or Gravity.START,
                animationStyle = mAnimationStyleresId,
                x = xPosition,
                y = yPosition
            )
            GravityEnum.HeightFullScreen -> window.applyGravityStyle(
                gravity = Gravity.TOP,
                animationStyle = mAnimationStyleresId,
                width = WindowManager.LayoutParams.MATCH_PARENT,
                height = WindowManager.LayoutParams.MATCH_PARENT
            )
            GravityEnum.Center -> window.applyGravityStyle(
                gravity = Gravity.CENTER,
                animationStyle = mAnimationStyleresId
            )
        }
    }
}
