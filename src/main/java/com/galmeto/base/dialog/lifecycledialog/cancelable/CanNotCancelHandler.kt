/*
 * Makes a dialog fragment non-cancelable once it resumes: outside taps no longer dismiss it and
 * back-key events are consumed.
 */
package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.lifecycle.LifecycleOwner
import androidx.fragment.app.DialogFragment
import android.view.KeyEvent

class CanNotCancelHandler(dialogFragment: DialogFragment):BaseCancelableHandler(dialogFragment) {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs in onResume because the fragment's dialog must exist by then; the !! throws if it
        // is null.
        dialogFragment.dialog!!.setCanceledOnTouchOutside(false)

        // Swallow the back key so the dialog cannot be dismissed
        dialogFragment.dialog!!.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
