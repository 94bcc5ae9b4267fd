/*
 * Overrides nothing, so every lifecycle callback stays the inherited no-op.
 */
package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.fragment.app.DialogFragment

class CanCancelHandler(dialogFragment: DialogFragment):BaseCancelableHandler(dialogFragment) {

}
