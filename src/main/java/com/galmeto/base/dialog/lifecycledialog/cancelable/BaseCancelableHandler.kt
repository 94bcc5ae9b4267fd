/*
 * Builds a lifecycle-observing cancel handler for a dialog fragment, choosing CanCancelHandler
 * when cancelable is true and CanNotCancelHandler otherwise.
 */
package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.fragment.app.DialogFragment

open class BaseCancelableHandler(protected val dialogFragment: DialogFragment) :ICancelableHandler{
   var cancelable = true
    fun build(): BaseCancelableHandler {
        return if (cancelable) {
           CanCancelHandler(dialogFragment)
        } else {

            CanNotCancelHandler(dialogFragment)
        }
    }
}
