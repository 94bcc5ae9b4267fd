/*
 * A bottom dialog that cannot be cancelled and presents an incoming link request from the user
 * described by a UinfoModel in its arguments, showing their avatar, nickname and a sex icon.
 * Accept and refuse each notify the default listener and then dismiss the dialog. Refuse also
 * reports whether the check box is ticked, and the check box mirrors its state onto the label's
 * selected state.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle

import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

import kotlin.UInt

import kotlinx.android.synthetic.main.dialog_recv_link_mac.*

class RecevLinkDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(false)
    }

    companion object {
        fun newInstance(uinfoModel: UinfoModel): RecevLinkDialog {
            val args = Bundle()
            args.putParcelable("uinfoModel", uinfoModel)
            val fragment = RecevLinkDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_recv_link_mac

    override fun init() {
        arguments?.let {
            // Missing arguments or a missing model skip only the profile display; the button
            // listeners below are still set.
            val uinfoModel = it.getParcelable<UinfoModel>("uinfoModel") ?: return@let
            ImageLoader.with(context)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .setUrl(uinfoModel.avatar)
                .into(headImg)
            tvName.text = uinfoModel.nickname
            // Only "2" selects the female icon; any other value shows the male one.
            if (uinfoModel.sex == "2")
                iconSex.setImageResource(R.drawable.sex_female)
            else
                iconSex.setImageResource(R.drawable.sex_male)

        }
        btnAccept.setOnClickListener {
            // Acceptance carries no data, so Unit is sent as the payload.
            mDefaultListener?.onDialogPositiveClick(this, Unit)
            dismiss()
        }
        btnRefuse.setOnClickListener {
            // The listener is notified before dismissal and receives the check box state as its
            // payload.
            mDefaultListener?.onDialogNegativeClick(this, ivCheck.isChecked)
            dismiss()
        }
        ivCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            tvCheck.isSelected = isChecked
        }
    }
}
