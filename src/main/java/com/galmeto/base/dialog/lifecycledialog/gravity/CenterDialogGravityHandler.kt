/*
 * Sets itself up in init for centered placement with no animation style resource.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import androidx.fragment.app.DialogFragment

class CenterDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {


    init {
        setGravityEnum(GravityEnum.Center)
        setAnimationStyleresId(null)
    }
}
