/*
 * Pins the dialog window to the top of the screen, offset by the inherited xPosition and
 * yPosition.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import androidx.fragment.app.DialogFragment
import android.view.Gravity
import android.view.Window
import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle

class FixPositionDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {

    init {
        setGravityEnum(GravityEnum.TOP)
        setAnimationStyleresId(null)
    }

    /**
     * Passes TOP and a null animation directly, so this method never reads the enum or animation
     * set in init.
     */
    override fun applyGravity(window: Window) {
        window.applyGravityStyle(
            gravity = Gravity.TOP,
            animationStyle = null,
            x = xPosition,
            y = yPosition
        )
    }


}
