/*
 * Shows a centred, cancelable promotion dialog built from an ActiveModel passed in its arguments.
 * newInstance stores the model under argKey, and init reads it back, loads its image and wires the
 * detail and close buttons. Each init first writes the current date, formatted by ActiveUtils, to
 * shared preferences, before any model is read, so the date is saved even when no model arrives.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.talbevia.live.R
import com.talbevia.live.utils.ActiveUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.SpUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ActiveDialog : BaseDialogFragment() {

    private var activeModel: ActiveModel? = null

    override fun init() {
        // Remember when this dialog was last shown
        SpUtil.get(SPConstant.AppConfig.spName).putString(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG,
                ActiveUtils.formatDate(System.currentTimeMillis().toString()))
        arguments?.let {
            activeModel = it.getParcelable(argKey)
        }
        activeModel?.let {
            // Runs only when a model was found in the arguments; otherwise no image is loaded into
            // active_bg.
            ImageLoader.with(context).setUrl(it.img).into(view!!.findViewById<ImageView>(R.id.active_bg))
        }
        view!!.findViewById<Button>(R.id.btnDetail).setOnClickListener {

            // The url is null when no ActiveModel was passed, and it is still wrapped and sent to
            // the "/web/web" route under "web_url_model"; the dialog is dismissed only after
            // navigation has been requested.
            val webModel = WebTransportModel()
            webModel.url = activeModel?.url
            PRouter.navigate(context, ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webModel))
            dismiss()
        }
        view!!.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dismiss() }
    }

    override fun createViewModelAndObserveLiveData() {
    }

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId() = R.layout.dialog_active

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private var argKey = "key_Active_Model_ActiveDialog"

        fun getArgKey(): String {
            return argKey
        }

        fun newInstance(activeModel: ActiveModel): ActiveDialog {

            // A dialog created without newInstance has no arguments, so init reads a null model
            // and shows no image.
            val args = Bundle()
            val dialog = ActiveDialog()
            args.putParcelable(getArgKey(), activeModel)
            dialog.arguments = args
            return dialog
        }
    }
}
