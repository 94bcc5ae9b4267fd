/*
 * Shows a real-name identity form and the user's current verification state, and passes the
 * entered name, ID number and phone to IdentityAuthViewModel. setViewData injects route arguments,
 * sets the status view from the cached user info, and wires the three text fields and the
 * agreement checkbox to updateSubmitButton, which enables or disables btnOk. When the view model
 * posts to identityAuthLiveData after a submission, the observer redraws the status from
 * UserInfoManager rather than from the posted value. A separate link opens the live cover rules
 * through the web route.
 */
package com.galmeto.moudule.user.identity

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.AuthType
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R

import kotlinx.android.synthetic.main.activity_identity_auth.*

import kotlin.jvm.JvmField

@Route(path = "/userCenter/identityAuth")
class IdentityAuthActivity : BaseActivity<IdentityAuthViewModel>() {

    /**
     * Optional route argument, filled by ARouter.inject in setViewData; it stays empty when the
     * caller passes none.
     */
    @Autowired(required = false)
    @JvmField
    var authStatus: String = ""

    /**
     * One watcher is shared by all three inputs, so every edit re-checks the submit button; only
     * afterTextChanged does any work.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    override fun observeLiveData() {
        // The posted string is ignored; the view reads the status again from UserInfoManager,
        // which the view model updates before it posts.
        viewModel.identityAuthLiveData.observe(this, Observer {
            updateAuthStatusView()
        })
    }

    /**
     * Approved and auditing states hide the form and show a status message; any other value,
     * including a null user info, shows the form and hides the message.
     */
    private fun updateAuthStatusView() {
        val userInfo = UserInfoManager.getUserInfo()
        val authStatus = userInfo?.authStatus
        if (authStatus == AuthType.OK.type) {
            findViewById<ConstraintLayout>(R.id.clSubmitView).visibility = View.GONE
            findViewById<TextView>(R.id.tvAuthStatus).text = getString(R.string.identity_type_ok)
            findViewById<TextView>(R.id.tvAuthStatus).visibility = View.VISIBLE
        } else if (authStatus == AuthType.Auditing.type) {
            findViewById<ConstraintLayout>(R.id.clSubmitView).visibility = View.GONE
            findViewById<TextView>(R.id.tvAuthStatus).text = getString(R.string.identity_tzhoype_auditing)
            findViewById<TextView>(R.id.tvAuthStatus).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clSubmitView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAuthStatus).visibility = View.GONE
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_identity_auth

    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // updateAuthStatusView runs right after this and sets clSubmitView visibility in every
        // branch, so the stored user info decides the final visibility.
        if (authStatus == AuthType.OK.value) {
            this.findViewById<ConstraintLayout>(R.id.clSubmitView).visibility = View.GONE
        }

        setTitle("实名认证")
        updateAuthStatusView()
        findViewById<EditText>(R.id.etName).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etIdCard).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(textWatcher)
        findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, _ -> updateSubmitButton() }
        // Sends the raw field text; the button is enabled only once updateSubmitButton's checks
        // pass.
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            val name = etName.text.toString()
            val idCard = etIdCard.text.toString()
            val phone = etPhone.text.toString()

            viewModel.submitIdentityAuth(name, idCard, phone)
        }
        findViewById<TextView>(R.id.tvLiveCoverRure).setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.LIVE_COVER_RULE
            model.title = "直播封面内容规范"
            // The web route receives the model as a Serializable under the key web_url_model.
            val postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model)
            PRouter.navigate(this@IdentityAuthActivity, postcard)
        }
    }

    private fun updateSubmitButton() {
        val hasAgreeClause = findViewById<CheckBox>(R.id.checkBox).isChecked
        val hasInputUserName = etName.text.toString().isNotEmpty()
        // Needs at least 17 characters: an 18-character ID passes and a 16-character one fails;
        // the characters themselves are not checked here.
        val hasInputIdCard = etIdCard.text.toString().length > 16
        val hasInputPhone = VerificationUtils.machPhoneNum(etPhone.text.toString())


        // All four checks must hold, so unchecking the box disables the button even when every
        // field is valid.
        btnOk.isEnabled = hasAgreeClause && hasInputUserName && hasInputIdCard && hasInputPhone
    }
}
