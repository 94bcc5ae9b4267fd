/*
 * Collects a contact method and feedback text and submits them through the view model. One shared
 * TextWatcher on both fields enables the submit button only while both are non-empty.
 * submitFeedback checks the fields again and shows a toast for the first empty one. No LiveData is
 * observed, so the screen shows nothing after submitting.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_feed_back.*

@Route(path = "/userCenter/feedBack")
class FeedBackActivity : BaseActivity<FeedBackViewModel>() {

    override fun requestLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("意见反馈")
        etLinkWay.addTextChangedListener(textWatcher)
        etFeedBackContent.addTextChangedListener(textWatcher)
        btnOk.setOnClickListener { submitFeedback() }
    }

    override fun observeLiveData() {
    }

    private fun submitFeedback() {
        val linkWay = etLinkWay.text.toString()
        val feekBackContent = etFeedBackContent.text.toString()
        // The contact field is checked first, so when both fields are empty only its toast
        // appears.
        if (TextUtils.isEmpty(linkWay)) {
            Toast.makeText(this, R.string.tips_link_no_isempty, Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(feekBackContent)) {
            Toast.makeText(this, R.string.tips_content_is_noempty, Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(linkWay) || TextUtils.isEmpty(feekBackContent)) {
            return
        }
        viewModel.submitFeedback(linkWay, feekBackContent)
    }

    private fun updateSubmitButton() {
        val linkWay = etLinkWay.text.toString()
        val feekBackContent = etFeedBackContent.text.toString()
        // The text is not trimmed, so input made only of whitespace still enables the button.
        btnOk.isEnabled = linkWay.isNotEmpty() && feekBackContent.isNotEmpty()
    }

    // This watcher serves both fields. Only afterTextChanged acts, and it re-checks both fields
    // whichever one changed.
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
}
