package com.galmeto.moudule.user

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.fragment_me.*

/**
 * 主页"我的"：用户卡片（头像、昵称、等级、金币、粉丝与关注）及个人中心各入口
 */
class MeFragment : BaseFragment<MeViewModel>() {

    override fun requestLayoutId(): Int = R.layout.fragment_me

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
    }

    override fun observeLiveData() {
        viewModel.userInfoLiveData.observe(this, Observer {
            it?.let { info -> bindUserInfo(info) }
        })
        viewModel.walletLiveData.observe(this, Observer {
            it?.let { wallet -> tvCoin.text = wallet.coin_remain }
        })
        viewModel.homePageLiveData.observe(this, Observer {
            it?.let { page -> tvFans.text = "粉丝 " + (page.fans ?: "0") }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        UserInfoManager.getUserInfo()?.let { bindUserInfo(it) }
        clUserCard.setOnClickListener {
            PRouter.navigate(activity, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId()))
        }
        tvEditProfile.setOnClickListener { PRouter.navigate(activity, "/userCenter/UserInfoEditActivity") }
        tvFans.setOnClickListener { openFansFollow(0) }
        tvFollows.setOnClickListener { openFansFollow(1) }
        flWallet.setOnClickListener { PRouter.navigate(activity, "/userCenter/myWallet") }
        flVipNoble.setOnClickListener { PRouter.navigate(activity, "/userCenter/VipNobleActivity") }
        flLevel.setOnClickListener { PRouter.navigate(activity, "/userCenter/userLevel") }
        flAchievement.setOnClickListener { PRouter.navigate(activity, "/userCenter/myAchievement") }
        flFansRank.setOnClickListener {
            PRouter.navigate(activity, ARouter.getInstance().build("/userCenter/MyFansRankActivity")
                    .withString("uid", UserInfoManager.getUserId().toString()))
        }
        flFamily.setOnClickListener { PRouter.navigate(activity, "/userCenter/MyFamily") }
        flIdentityAuth.setOnClickListener {
            PRouter.navigate(activity, ARouter.getInstance().build("/userCenter/identityAuth")
                    .withString("authStatus", UserInfoManager.getUserInfo()?.authStatus ?: ""))
        }
        flRoomManager.setOnClickListener { PRouter.navigate(activity, "/userCenter/roomManager") }
        flSetting.setOnClickListener { PRouter.navigate(activity, "/userCenter/setting") }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getUserInfo()
        viewModel.getMyWallet()
        viewModel.getHomePage()
    }

    private fun openFansFollow(type: Int) {
        PRouter.navigate(activity, ARouter.getInstance().build("/userCenter/FansFollow")
                .withInt("type", type).withInt("uid", UserInfoManager.getUserId()))
    }

    private fun bindUserInfo(userInfo: UserInfo) {
        ImageLoader.with(this)
                .load(userInfo.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(ivAvatar)
        tvNickName.text = userInfo.nickname
        tvUid.text = "ID: " + userInfo.uid
        ivLevel.setLevel(userInfo.level.toString())
        if (userInfo.coin != null) {
            tvCoin.text = userInfo.coin
        }
        tvFollows.text = "关注 " + (userInfo.concern ?: "0")
        tvFamily.text = userInfo.familyname ?: ""
    }
}
