/*
 * Displays a bundled HTML agreement page in a WebView, with an image acting as the back button and
 * the base toolbar turned off.
 */
package com.galmeto.biz.login

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.SimpleBaseActivity

/**
 * Registered under this ARouter path, so other modules can open the screen by path string rather
 * than by class reference.
 */
@Route(path = "/login/UserAgreement")
class UserAgreementActivity : SimpleBaseActivity() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_user_agreement
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_user_agreement_back).setOnClickListener {
            onBackPressed()
        }

        // The page is read from the app's packaged assets, so it loads without network access.
        findViewById<WebView>(R.id.web_content).loadUrl("file:////android_asset/lanprotocol_sc.html")
    }

    override fun isToolBarEnable(): Boolean {
        return false

    }
}
