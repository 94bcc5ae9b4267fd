/*
 * Sets itself up in init for bottom placement with the dialogAnimBottom animation style.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import androidx.fragment.app.DialogFragment
import com.galmeto.base.R

class BottomDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {

    init {
        setGravityEnum(GravityEnum.Bottom)
        setAnimationStyleresId(R.style.dialogAnimBottom)
    }
}
