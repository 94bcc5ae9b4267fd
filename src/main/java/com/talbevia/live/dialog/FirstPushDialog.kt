/*
 * Shows a centred, non-cancelable dialog built around the host avatar of a LiveModel read from the
 * arguments. Each init first sets the KEY_NEED_FIRST_PUSH flag in shared preferences to false,
 * before the model is read. Tapping inputRoom hands the model to mDefaultListener, which is not
 * declared in this class, and then dismisses; btnClose only dismisses.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.widget.ImageView
import com.talbevia.live.R
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class FirstPushDialog : BaseDialogFragment() {


    var liveModel: LiveModel? = null

    override fun init() {

        SpUtil.get(SPConstant.AppConfig.spName).putBoolean(SPConstant.AppConfig.KEY_NEED_FIRST_PUSH,
                false)
        arguments?.let {
            liveModel = it.getParcelable(argKey)
        }
        liveModel?.let {
            // default_square_big is the loading image and icon_first_push_defult is the fallback
            // for the avatar, which is read through host and so may be null.
            ImageLoader.with(context).setUrl(it.host?.avatar)
                    .setLoadingRes(R.drawable.default_square_big)
                    .setFallbackRes(R.drawable.icon_first_push_defult)
                    .into(view!!.findViewById<ImageView>(R.id.anchor_img))
        }
        view!!.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dismiss() }
        view!!.findViewById<ImageView>(R.id.inputRoom).setOnClickListener {
            // With no model the listener is not called, but the dialog still dismisses.
            liveModel?.let {
                mDefaultListener?.onDialogPositiveClick(this, it)
            }
            dismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {

    }

    init {
        applyGravityStyle(GravityEnum.Center)
        // With applyCancelable(false), btnClose and inputRoom are the dismiss paths set up in this
        // class.
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_first_push


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private var argKey = "key_live_MOdel"

        fun getArgKey(): String {
            return argKey
        }

        fun newInstance(liveModel: LiveModel): FirstPushDialog {

            val args = Bundle()
            args.putParcelable(getArgKey(), liveModel)
            val dialog = FirstPushDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
