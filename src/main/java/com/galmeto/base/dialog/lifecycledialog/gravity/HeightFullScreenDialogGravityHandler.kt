/*
 * Stretches the dialog window to fill the screen, anchored at the top and using the inherited
 * animation style. When the view is created, it gives the window a transparent background and
 * returns null.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import android.app.Dialog
import androidx.lifecycle.LifecycleOwner
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle

class HeightFullScreenDialogGravityHandler(dialogFragment: DialogFragment) :
    BaseDialogGravityHandler(dialogFragment) {


    override fun applyGravity(window: Window) {
        window.applyGravityStyle(
            gravity = Gravity.TOP,
            animationStyle = animationStyleresId,
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.MATCH_PARENT
        )
    }


    /**
     * The empty body has no super call, so the base onCreate never runs.
     */
    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog: Dialog = mDialogFragment.dialog!!
        // ColorDrawable(0) is fully transparent.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        return null
    }


}
