/*
 * Screen for changing the password using a user id, the old password and a new password. One
 * shared text watcher reruns checkInputs after every edit in any of the three fields, so the OK
 * button stays enabled only while the input is acceptable. Clicking OK passes the three texts to
 * ModifyPwdViewModel.modifyPassword. When the view model's finishLiveData fires, this screen
 * closes together with the phone-based password screen.
 */
package com.galmeto.moudule.user.setting

import androidx.lifecycle.Observer
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_modify_orignal_pwd.*

/**
 * 修改密码
 */
@Route(path = "/userCenter/modifyPwd")
class ModifyOriginalPwdActivity : BaseActivity<ModifyPwdViewModel>() {
    override fun observeLiveData() {
        viewModel.finishLiveData.observe(this, Observer {
            // ModifyPwdByPhoneActivity links to this screen, so it is closed as well; after
            // success the user does not land back on it.
            ActivityManager.getInstance().finishActivity(ModifyPwdByPhoneActivity::class.java)
            finish()
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_modify_orignal_pwd
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("修改密码")
        // The watcher only runs after later edits, so the button must start disabled or empty
        // fields could be submitted.
        btnOk.isEnabled = false
        etUid.addTextChangedListener(this.textWatcher)
        etOldPassword.addTextChangedListener(this.textWatcher)
        etNewPassword.addTextChangedListener(this.textWatcher)
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.modifyPassword(
                    etUid.text.toString(),
                    etOldPassword.text.toString(),
                    etNewPassword.text.toString()
                )
            }
        })
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            this@ModifyOriginalPwdActivity.checkInputs()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private fun checkInputs() {
        val hasUid = etUid.text.isNotEmpty()
        val hasOldPassword = etOldPassword.text.isNotEmpty()
        // the new password must be longer than 7 characters
        val newPasswordValid = etNewPassword.text.isNotEmpty() && etNewPassword.text.length > 7
        // For example, a 7-character new password keeps the button disabled even when both other
        // fields are filled; 8 characters enable it.
        btnOk.isEnabled = hasUid && hasOldPassword && newPasswordValid
    }
}
