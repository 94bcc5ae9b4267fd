/*
 * Screen for resetting the password with a phone number, an SMS code and a new password. Edits in
 * any of the three fields rerun checkInputs, which enables the send-code view for a matching phone
 * number or while the countdown runs. The same check enables OK only when the number matches and
 * both the code and the password are filled. Sending a code calls ModifyPwdViewModel.sendSmsCode.
 * The view model's showTimeCountLiveData then starts a 60-second countdown that turns the
 * send-code view into a seconds display. OK calls resetPassword, finishLiveData closes the screen,
 * and a link opens the old-password screen.
 */
package com.galmeto.moudule.user.setting

import androidx.lifecycle.Observer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_modify_pwd_by_phone.*

/**
 * 修改密码
 */
@Route(path = "/userCenter/modifyPwdByPhone")
class ModifyPwdByPhoneActivity : BaseActivity<ModifyPwdViewModel>() {
    // Assigned in setViewData before the text watchers are attached; checkInputs reads it on every
    // edit.
    private lateinit var timeCountUtil: TimeCountUtil
    override fun observeLiveData() {
        viewModel.showTimeCountLiveData.observe(this, Observer {
            // The countdown starts only when the view model signals it, not on the send-code click
            // itself.
            timeCountUtil.start()
        })
        viewModel.finishLiveData.observe(this, Observer {
            finish()
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_modify_pwd_by_phone
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("修改密码")
        timeCountUtil = TimeCountUtil(60 * 1000L)
        lifecycle.addObserver(timeCountUtil)
        tvStrCode.isEnabled = false
        btnOk.isEnabled = false
        etPhoneNumber.addTextChangedListener(this.textWatcher)
        etCode.addTextChangedListener(this.textWatcher)
        etPassWord.addTextChangedListener(this.textWatcher)
        tvStrCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.sendSmsCode(etPhoneNumber.text.toString())
            }

        })
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                viewModel.resetPassword(
                    etPhoneNumber.text.toString(),
                    etPassWord.text.toString(),
                    etCode.text.toString()
                )
            }

        })
        text_modify_pwd_by_former.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PRouter.navigate(this@ModifyPwdByPhoneActivity, "/userCenter/modifyPwd")
            }
        })
        timeCountUtil.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                tvStrCode.text = getString(R.string.str_send_code)
                // When the countdown ends, checkInputs sets the enabled state from the current
                // phone number again before taps are allowed.
                checkInputs()
                tvStrCode.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // For example, 59,400 ms left shows 59 because integer division drops the
                // remainder. The view stays enabled but unclickable, so it ignores taps until
                // onFinish.
                tvStrCode.text = (millisUntilFinished / 1000).toString()
                tvStrCode.isEnabled = true
                tvStrCode.isClickable = false
            }
        })
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            this@ModifyPwdByPhoneActivity.checkInputs()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private fun checkInputs() {
        val machPhoneNum = VerificationUtils.machPhoneNum(etPhoneNumber.text)
        // While counting, the view stays enabled whatever the phone field holds; taps are still
        // ignored because onTick made it unclickable.
        if (timeCountUtil.isCountDownTimering()) {
            tvStrCode.isEnabled = true
        } else {
            tvStrCode.isEnabled = machPhoneNum
        }
        val hasCode = !TextUtils.isEmpty(etCode.text.toString())
        val hasPassword = !TextUtils.isEmpty(etPassWord.text.toString())
        // Comparing with true treats a null match result as not matched if machPhoneNum returns a
        // nullable Boolean.
        btnOk.isEnabled = machPhoneNum == true && hasCode && hasPassword
    }
}
