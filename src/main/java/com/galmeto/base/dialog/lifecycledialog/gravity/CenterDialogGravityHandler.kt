package com.galmeto.base.dialog.lifecycledialog.gravity

import android.support.v4.app.DialogFragment

class CenterDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {


    init {
        setGravityEnum(GravityEnum.Center)
        setAnimationStyleresId(null)
    }
}
