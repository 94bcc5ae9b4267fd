/*
 * Runs a screen that binds a new phone number, or unbinds the current one, using an SMS
 * verification code. The mode comes from the stored user's cellphone, and it sets both which
 * layout is shown and which type value is sent. Edits to the phone and code fields enable or
 * disable the send-code and confirm buttons. A 60-second countdown starts only when the view model
 * posts to showTimeCountLiveData, and its ticks and finish update the send-code button.
 */
package com.galmeto.moudule.user.setting

import androidx.lifecycle.Observer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.ext.phoneFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_phone_bind.*

@Route(path = "/userCenter/bindPhone")
class PhoneBindActivity : BaseActivity<PhoneBindViewModel>() {

    // Assigned in setViewData before the text watchers are attached, because updateButtonState
    // reads it.
    private lateinit var timeCountUtil: TimeCountUtil
    // 发送验证码时传给接口的类型值
    val stateBinding = 4
    // Sent as the code type and makes btnOk call unbindPhone instead of bindPhone.
    val stateUnbinding = 6
    // 当前使用的验证码类型
    var bindState=0

    override fun requestLayoutId(): Int {
        return R.layout.activity_phone_bind
    }

    override fun observeLiveData() {
        // The countdown starts when the view model reports the SMS send, not when tvCode is
        // clicked.
        viewModel.showTimeCountLiveData.observe(this, Observer {
            timeCountUtil.start()
        })
        viewModel.bindPhoneLivedata.observe(this, Observer<Boolean> {
            it!!
        })
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("绑定手机")

        timeCountUtil = TimeCountUtil(60000) // 60s
        lifecycle.addObserver(timeCountUtil)

        var phone: String? = UserInfoManager.getUserInfo()?.cellphone
        // Any number shorter than 11 characters counts as unbound, so "138" leads to bind mode.
        // Short-circuiting means phone!! runs only for a non-empty value.
        if(TextUtils.isEmpty(phone)||phone!!.length<11){
            // 未绑定手机
            bindState=stateBinding
            layoutBind.visibility = View.VISIBLE
            IsBind.visibility = View.GONE
            btnOk.setText(R.string.str_binding)
        }else{
            // 已绑定
            bindState=stateUnbinding
            strPhone.setText(phone.phoneFormat())
            layoutBind.visibility = View.GONE
            IsBind.visibility = View.VISIBLE
            btnOk.setText(R.string.str_unbinded)
        }

        // Both stay disabled until the text watcher sees valid input.
        tvCode.setEnabled(false)
        btnOk.setEnabled(false)

        etPhone.addTextChangedListener(textWatcher)
        etCode.addTextChangedListener(textWatcher)

        tvCode.setOnClickListener {
            viewModel.sendSmsCode(etPhone.text.toString(),bindState.toString())
        }
        btnOk.setOnClickListener {
            if (bindState == stateUnbinding) {
                viewModel.unbindPhone(etPhone.text.toString(), etCode.text.toString())
            } else {
                viewModel.bindPhone(etPhone.text.toString(), etCode.text.toString())
            }
        }

        // This only reveals the input layout. bindState stays stateUnbinding, so btnOk sends the
        // entered number to unbindPhone.
        btnUnBind.setOnClickListener {
            layoutBind.visibility = View.VISIBLE
            IsBind.visibility = View.GONE

        }

        timeCountUtil.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                //计时完毕时触发
                tvCode.text = getString(R.string.str_send_code)
                updateButtonState()
                tvCode.isClickable = true
            }

            // While counting, tvCode stays enabled but not clickable, so it shows the seconds but
            // ignores repeat sends.
            override fun onTick(millisUntilFinished: Long) {
                //计时过程显示
                tvCode.text = (millisUntilFinished / 1000).toString()
                tvCode.isEnabled = true
                tvCode.isClickable = false
            }
        })

    }

    private fun updateButtonState() {
        val phoneValid = VerificationUtils.machPhoneNum(etPhone.text)
        // During a countdown, phone validity is ignored so the button cannot send again.
        if (timeCountUtil.isCountDownTimering()) {
            tvCode.isEnabled = true
            tvCode.isClickable = false
        } else {
            tvCode.isEnabled = phoneValid
        }
        val codeValid = !TextUtils.isEmpty(etCode.text.toString())
        // The code only has to be non-empty here.
        btnOk.isEnabled = phoneValid && codeValid
    }


}
