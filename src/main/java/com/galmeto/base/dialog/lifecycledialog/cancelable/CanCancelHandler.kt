package com.galmeto.base.dialog.lifecycledialog.cancelable

import android.support.v4.app.DialogFragment

class CanCancelHandler(dialogFragment: DialogFragment):BaseCancelableHandler(dialogFragment) {

}
