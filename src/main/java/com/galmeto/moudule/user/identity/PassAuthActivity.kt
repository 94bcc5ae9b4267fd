/*
 * Declares an activity that extends SimpleBaseActivity and overrides its layout-id and view-data
 * hooks, with setViewData receiving the saved-state Bundle.
 */
package com.galmeto.moudule.user.identity

import android.os.Bundle

import com.galmeto.base.SimpleBaseActivity

class PassAuthActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int {
        TODO("not implemented")
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        TODO("not implemented")
    }


}
