package com.galmeto.base.dialog

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * 密码房输入密码的对话框。确定时把输入的密码交给监听者
 * （onDialogPositiveClick 和 onDismiss 都带上密码），取消时只关闭。
 */
class SecretDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_secret

    override fun init() {
        val root = requireView()
        val etPassword = root.findViewById<EditText>(R.id.etSecretPassword)!!
        root.findViewById<TextView>(R.id.tvSecretConfirm)!!.setOnClickListener {
            val password = etPassword.text.toString().trim()
            if (TextUtils.isEmpty(password)) {
                etPassword.error = getString(R.string.base_secret_hint)
                return@setOnClickListener
            }
            mDefaultListener?.onDialogPositiveClick(this, password)
            mDefaultListener?.onDismiss(this, password)
            dismiss()
        }
        root.findViewById<TextView>(R.id.tvSecretCancel)!!.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Unit)
            dismiss()
        }
    }
}
