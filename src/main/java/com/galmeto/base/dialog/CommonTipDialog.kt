package com.galmeto.base.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * 通用提示框：标题、内容、确定/取消按钮。用 [TipBuild] 创建。
 * 确定 → onDialogPositiveClick，取消 → onDialogNegativeClick，随后关闭。
 */
class CommonTipDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        val root = requireView()
        val args = arguments ?: Bundle()
        val tvTitle = root.findViewById<TextView>(R.id.tvTipTitle)!!
        val tvContent = root.findViewById<TextView>(R.id.tvTipContent)!!
        val btnCancel = root.findViewById<TextView>(R.id.tvTipCancel)!!
        val btnConfirm = root.findViewById<TextView>(R.id.tvTipConfirm)!!

        val title = args.getString(KEY_TITLE)
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        }
        tvContent.text = args.getString(KEY_CONTENT)
        args.getString(KEY_POSITIVE)?.let { if (it.isNotEmpty()) btnConfirm.text = it }
        btnCancel.visibility = if (args.getBoolean(KEY_NEED_CANCEL, true)) View.VISIBLE else View.GONE

        btnConfirm.setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, Unit)
            dismiss()
        }
        btnCancel.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Unit)
            dismiss()
        }
    }

    class TipBuild {
        private var title: String? = null
        private var content: String? = null
        private var positiveText: String? = null
        private var needCancelBtn = true
        private var listener: BaseDialogListener? = null

        fun setTittle(title: String?): TipBuild {
            this.title = title
            return this
        }

        fun setContent(content: String?): TipBuild {
            this.content = content
            return this
        }

        fun setPositiveText(positiveText: String?): TipBuild {
            this.positiveText = positiveText
            return this
        }

        fun isNeedCancelBtn(needCancelBtn: Boolean): TipBuild {
            this.needCancelBtn = needCancelBtn
            return this
        }

        fun setListener(listener: BaseDialogListener?): TipBuild {
            this.listener = listener
            return this
        }

        fun build(): CommonTipDialog {
            val dialog = CommonTipDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_CONTENT, content)
                putString(KEY_POSITIVE, positiveText)
                putBoolean(KEY_NEED_CANCEL, needCancelBtn)
            }
            dialog.setDefaultListener(listener)
            return dialog
        }
    }

    companion object {
        private const val KEY_TITLE = "tip_title"
        private const val KEY_CONTENT = "tip_content"
        private const val KEY_POSITIVE = "tip_positive"
        private const val KEY_NEED_CANCEL = "tip_need_cancel"
    }
}
