package com.galmeto.base.widget

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * 选择头像来源：拍照 / 相册
 */
class PickPhotoDialog : BaseDialogFragment() {

    private var listener: onItemCkickListener? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_pick_photo

    override fun init() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvTakePhoto)!!.setOnClickListener { listener?.onTakePhoto() }
        root.findViewById<TextView>(R.id.tvPickPhoto)!!.setOnClickListener { listener?.onPickPhoto() }
        root.findViewById<TextView>(R.id.tvPickCancel)!!.setOnClickListener { dismiss() }
    }

    fun setonItemCkickListener(listener: onItemCkickListener?) {
        this.listener = listener
    }

    interface onItemCkickListener {
        fun onTakePhoto()

        fun onPickPhoto()
    }
}
