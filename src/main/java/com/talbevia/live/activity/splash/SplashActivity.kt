/*
 * Holds the splash screen until SplashViewModel reports both a boot image result and a login
 * result. Each observer marks its result as received and calls proceedIfReady, which acts only
 * once both flags are set. With a boot image, the countdown is shown and started, and either its
 * finish or a tap leads to navigateNext. Without one, navigateNext runs after one second.
 * navigateNext then routes by the login result and finishes the activity.
 */
package com.talbevia.live.activity.splash

import androidx.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.talbevia.live.R
import com.talbevia.live.widght.CountDownView
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BootImg

class SplashActivity : BaseActivity<SplashViewModel>() {

    private var loggedIn = false
    /**
     * Assigned only when the emitted image is non-empty, and its being non-null is what makes
     * proceedIfReady start the countdown instead of the one-second delay.
     */
    private var bootImg: BootImg? = null

    /**
     * Both flags are set even when the emitted value is null, so a failed load still counts as
     * answered and cannot stall the splash.
     */
    private var bootImgChecked = false
    private var loginChecked = false



    override fun requestLayoutId(): Int  = R.layout.activity_splash

    override fun isToolBarEnable(): Boolean = false

    override fun observeLiveData() {
        viewModel.bootImgLiveData.observe(this@SplashActivity, Observer {
            bootImgChecked = true
            it?.apply {
                if(image.isNotEmpty()){
                    bootImg = it
                    val ivCover = findViewById<ImageView>(R.id.ivCover)
                    ivCover.visibility = View.VISIBLE
                    ImageLoader.with(this@SplashActivity)
                            .load(it.image)
                            .into(findViewById<ImageView>(R.id.ivCover))
                }

            }
            proceedIfReady()
        })

        viewModel.loginModelLiveData.observe(this@SplashActivity, Observer {
            loginChecked = true
            it?.apply {
                loggedIn = it
            }
            proceedIfReady()
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        // consume clicks on the cover image
        findViewById<ImageView>(R.id.ivCover).setOnClickListener {

        }

        findViewById<CountDownView>(R.id.cdvTime).setOnClickListener {
                val cdvTime = findViewById<CountDownView>(R.id.cdvTime)
                // A tap when the countdown is not running does nothing, so only a tap during the
                // countdown cuts it short and navigates.
                if(cdvTime.isCounting()){
                    cdvTime.stop()
                    navigateNext()
                }

        }

        findViewById<CountDownView>(R.id.cdvTime).setOnCountDownFinishListener(object : CountDownView.OnCountDownFinishListener{
            override fun onFinish() {
                    navigateNext()
            }

        })

        viewModel.start()
    }

    private fun navigateNext() {
        if (loggedIn) {
            gotoMain()
        } else {
            gotoLogin()
        }
    }

    private fun proceedIfReady(){
        // Example: if the login result arrives first, bootImgChecked is still false and nothing
        // happens, and the later boot image emission finds both flags true.
        if(bootImgChecked && loginChecked){
            bootImg?.apply {
                val cdvTime = findViewById<CountDownView>(R.id.cdvTime)
                cdvTime.visibility = View.VISIBLE
                cdvTime.start()
            } ?: run {
                MainThreadHelper.postDelayed({
                    navigateNext()
                }, 1000)
            }

        }
    }

    private fun gotoLogin(){
        PRouter.navigate(this, "/login/login")
        finish()
    }

    private fun gotoMain(){
        PRouter.navigate(this, "/main/main")
        finish()
    }




}
