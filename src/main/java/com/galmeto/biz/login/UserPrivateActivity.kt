/*
 * Displays a bundled HTML privacy page in a WebView, with an image as the back button and the base
 * toolbar disabled.
 */
package com.galmeto.biz.login

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.SimpleBaseActivity
import java.util.Locale

/**
 * Other modules reach this screen through this ARouter path string, which must match their
 * navigation calls exactly.
 */
@Route(path = "/login/USER_PRIVATE")
class UserPrivateActivity : SimpleBaseActivity() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_user_private
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The back image reuses the agreement screen's view ID, so the layout must define that ID.
        findViewById<ImageView>(R.id.iv_user_agreement_back).setOnClickListener {
            onBackPressed()
        }
        val locale = Locale.getDefault()
        // The page is read from packaged assets, so it shows without network access.
        findViewById<WebView>(R.id.web_content).loadUrl("file:////android_asset/Privacy_sc.html")


    }

    override fun isToolBarEnable(): Boolean {
        return false

    }
}
