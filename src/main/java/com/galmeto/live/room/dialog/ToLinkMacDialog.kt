/*
 * Bottom-anchored, cancelable dialog for starting a link. Tapping the image disables it, shows the
 * linking tip and reports a positive click to the default listener. Dismissing re-enables the
 * image and restores the start tip, so the next showing begins in its initial state.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

class ToLinkMacDialog : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_to_link_mac
    }

    override fun init() {
        view!!.findViewById<ImageView>(R.id.ivToLinkMac).setOnClickListener {
            // Disabling the image blocks repeat taps until onDismiss re-enables it, so the
            // listener fires at most once per showing.
            view!!.findViewById<ImageView>(R.id.ivToLinkMac).isEnabled = false
            view!!.findViewById<TextView>(R.id.tvLinkStatus).text = getString(R.string.linking_mac_tip)
            mDefaultListener?.onDialogPositiveClick(this, Unit)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        view!!.findViewById<ImageView>(R.id.ivToLinkMac).isEnabled = true
        view!!.findViewById<TextView>(R.id.tvLinkStatus).text = getString(R.string.to_start_link_mac_tip)
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
