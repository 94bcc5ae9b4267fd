/*
 * Shows the signed-in user's level page. setViewData first restyles the privilege icons and labels
 * using the cached user level, then asks MyLevelViewModel to fetch fresh level data.
 * observeLiveData passes each non-null result to renderLevel, which fills in the experience texts,
 * level badge, progress bar, avatar and unlock labels.
 */
package com.galmeto.moudule.user.level

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import android.graphics.Typeface
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R

import kotlinx.android.synthetic.main.activity_my_level.*

/**
 * 我的等级
 * */
@Route(path = "/userCenter/userLevel")
class MyLevelActivity : BaseActivity<MyLevelViewModel>() {

    override fun observeLiveData() {
        viewModel.userLevelLiveData.observe(this, Observer {
            it?.let {
               renderLevel(it)
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_my_level
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "我的等级"
        // This throws if no user info is cached, and the privilege checks below use this cached
        // level rather than the fetched one.
        val userInfo = UserInfoManager.getUserInfo()!!
        // Level 5 and above switches the chat and room icons to the gold resources and darkens
        // their labels; level 40 and above does the same for the sanguo privilege.
        if (userInfo.level >= 5) {
            chatIconImg.setImageResource(R.drawable.mylevel_icon_privilege_gold_2)
            roomIconImg.setImageResource(R.drawable.mylevel_icon_privilege_gold_3)
            tvMyLevel9.setTextColor(resources.getColor(R.color.color_5b5b5b))
            tvMyLevel11.setTextColor(resources.getColor(R.color.color_5b5b5b))
        }
        if (UserInfoManager.getUserInfo()!!.level >= 40) {
            sanguoIconImg.setImageResource(R.drawable.mylevel_icon_privilege_gold_5)
            tvMyLevel15.setTextColor(resources.getColor(R.color.color_5b5b5b))
        }

        viewModel.fetchUserLevel()

    }

    @SuppressLint("SetTextI18n")
    private fun renderLevel(data: UserLevelModel) {
        tvNowExp.text = data.exp.toString()
        // nextexp is the experience still needed, so the next level's total is the sum, e.g. exp
        // 300 and nextexp 200 shows 500.
        tvNextExp.text = (data.exp + data.nextexp).toString()
        tvNeedExp.text = "距离下一等级还需" + data.nextexp.toString() + "经验"
        tvUserLevel.text = data.lev.toString()
        tvUserLevel.setBackgroundResource(Utility.getSmallLevelBg(data.lev))

        // The font is loaded from assets again on every render.
        val fontType = Typeface.createFromAsset(assets, "DINCond-Bold.otf")
        tvUserLevel.typeface = fontType

        // Integer percent toward the next level, e.g. 300 * 100 / (200 + 300) = 60; a nextexp of 0
        // yields 0 instead.
        var progress = if (data.nextexp == 0) {
                0
            } else
                data.exp * 100 / (data.nextexp + data.exp)
        levelProgressBar.progress = progress
        // Bar color depends on the level band: 0–29, 30–59, 60–89 and 90–99 each get their own
        // drawable, and any other value, such as 100 or more, uses the last one.
        when (data.lev) {
            in 0..29 -> levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_50b4ff_progressbar)
            in 30..59 -> levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_0cd986_progressbar)
            in 60..89 -> levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_d741ff_progressbar)
            in 90..99 -> levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_ff2e87_progressbar)
            else -> levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_ff4c24_progressbar)
        }


        // The avatar URL comes from cached user info, with the default circle used while loading
        // and as the fallback.
        ImageLoader.with(this)
                .setUrl(UserInfoManager.getUserInfo()?.avatar)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .into(circleImageView)


        // Unlock thresholds are read from EnvironmentConfig, not from the fetched level data.
        tvMyLevel12.text = EnvironmentConfig.linkMicLevel.toString() + "级解锁"
        tvMyLevel10.text = EnvironmentConfig.linkMicLevel.toString() + "级解锁"
        tvMyLevel16.text = EnvironmentConfig.sanguoGameLevel.toString() + "级解锁"
    }

}
