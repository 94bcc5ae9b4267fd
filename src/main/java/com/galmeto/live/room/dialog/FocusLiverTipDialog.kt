/*
 * A cancelable dialog, anchored to the bottom, that shows the avatar and name of a host taken from
 * a LiveModel in its arguments and offers to follow that host. The follow button passes the model
 * to FocusLiverTipViewModel. When the view model publishes a non-null follow response, the dialog
 * dismisses itself and forwards the response to the default listener as a positive click. Create
 * it through newInstance so the model is present in the arguments.
 */
package com.galmeto.live.room.dialog

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle

import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

import kotlinx.android.synthetic.main.dialog_foucus_tip.*

class FocusLiverTipDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    companion object {
        fun newInstance(liveModel: LiveModel): FocusLiverTipDialog {
            val args = Bundle()
            val fragment = FocusLiverTipDialog()
            // The model is stored in the arguments bundle under "liveModel", the same key that
            // init reads back, so a recreated fragment still finds it.
            args.putParcelable("liveModel", liveModel)
            fragment.arguments = args
            return fragment
        }
    }

    private var liveModel: LiveModel? = null
    private lateinit var viewModel: FocusLiverTipViewModel
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_foucus_tip
    }

    override fun init() {
        arguments?.let {
            liveModel = it.getParcelable("liveModel")
        }
        // Without a model, the avatar and name views keep whatever the layout gives them.
        if (liveModel != null) {
            ImageLoader.with(context)
                .setUrl(liveModel!!.host.avatar)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .into(headImg)
            tvName.text = liveModel!!.host.username
        }
        btFollow.setOnClickListener {
            // With no model there is no one to follow, so the button only closes the dialog.
            if (liveModel == null) {
                dismiss()
            } else {
                viewModel.follow(liveModel!!)
            }
        }
    }

    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(FocusLiverTipViewModel::class.java)
        // A null value is ignored; only a delivered response closes the dialog and reaches the
        // listener, with the response as the click payload.
        viewModel.followLiveData.observe(this, Observer {
            if (it != null) {
                dismiss()
                mDefaultListener?.onDialogPositiveClick(this@FocusLiverTipDialog, it)
            }
        })
    }
}
