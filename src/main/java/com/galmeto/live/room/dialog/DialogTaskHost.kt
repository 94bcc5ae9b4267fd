/*
 * Shows a centred dialog with the dialog_host_task layout that cannot be cancelled; tapping its
 * close view is the only way it dismisses itself.
 */
package com.galmeto.live.room.dialog

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import kotlinx.android.synthetic.main.dialog_host_task.*

class DialogTaskHost : BaseDialogFragment() {
    init {
        // Set at construction so the style is in place before the dialog is shown.
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_host_task
    }

    // Left empty because the dialog loads and observes no data.
    override fun createViewModelAndObserveLiveData() {
    }

    override fun init() {
        close.setOnClickListener {
            dismiss()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
