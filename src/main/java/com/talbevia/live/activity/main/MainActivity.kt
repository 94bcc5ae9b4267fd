/*
 * Hosts the app's main screen: a two-page ViewPager (home and personal pages) driven by a bottom
 * RadioGroup, plus a button that starts the user's own live broadcast. Page swipes and tab checks
 * are kept in step: onPageSelected calls selectTab, which checks a radio button, and the
 * RadioGroup listener moves the pager and animates the tab. setViewData asks the view model for
 * sign-in, activity, update and recharge data, and observeLiveData turns each result into a
 * dialog, a navigation or a flag in ConstantCacha. Those flags are read again in onResume, and the
 * view model is started and stopped with onResume and onPause.
 */
package com.talbevia.live.activity.main

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import androidx.lifecycle.Observer
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import cn.jpush.android.api.JPushInterface

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.FirstPushDialog
import com.talbevia.live.dialog.SignDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hw.ycshareelement.YcShareElement
import com.hw.ycshareelement.transition.IShareElementSelector
import com.hw.ycshareelement.transition.ShareElementInfo
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.constants.AuthType
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.moudule.user.MeFragment
import com.tencent.bugly.crashreport.CrashReport

import java.io.Serializable

@Route(path = "/main/main")
class MainActivity : BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {

    /**
     * 内容fragment
     */
    private var fragments=ArrayList<Fragment>()
    private lateinit var pageAdapter: CommonPagerAdapter

    /**
     * 开播时需要申请的权限
     */
    private val permissions = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun observeLiveData() {
        // A non-null update result starts the update check, passing this package's fileProvider
        // authority.
        viewModel.updataLiveData.observe(this, Observer {
            if (it != null) {
                UpdateHelper(this, "$packageName.fileProvider").checkUpdate(it)
            }
        })
        // This flag and the one below are written into shared static state that onResume reads to
        // decide whether to query recharge status again.
        viewModel.xiaobaoSwitchLiveData.observe(this, Observer {
            if (it != null) {
                ConstantCacha.isXBCharge = it.isSwitchs
            }
        })
        viewModel.isRechargeLiveData.observe(this, Observer {
            if (it != null) {
                ConstantCacha.isReCharge = it.isRecharge
            }
        })
        viewModel.singListLiveData.observe(this, Observer {
            if (it != null) {
                val dialog = SignDialog.newInstance(it)
                dialog.show(supportFM)
            }
        })
        viewModel.enterModelLiveData.observe(this, Observer {
            if (it != null) {
                // The viewer room receives an empty list under ROOM_LIST, along with the live and
                // enter models from the result.
                val list= arrayListOf<Any>()
                val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", it.liveModel)
                        .withSerializable("entenModel", it.entenModel)
                        .withSerializable("ROOM_LIST", list as Serializable)
                PRouter.doNavigate(this, postcard, null)
            }
        })
        viewModel.fineQualityAnchorLiveData.observe(this, Observer {
            if (it != null) {
                // The dialog is given this activity as its listener, so its positive click comes
                // back to onDialogPositiveClick.
                FirstPushDialog.newInstance(it).setDefaultListener(this).show(supportFM)
            }
        })
        viewModel.activeModel.observe(this, Observer {
            if (it != null) {
                val dialog = ActiveDialog.newInstance(it)
                dialog.show(supportFM)
            }
        })
        // 用户信息变化时无需处理
        viewModel.userInfoLiveData.observe(this, Observer {
        })
        /**
         * 未读消息数
         * */
        viewModel.unreadCountLiveData.observe(this, Observer {
            // A count of zero or less hides the unread badge; any positive count shows it.
            findViewById<View>(R.id.vUnReadMsg).visibility=if (it!!<=0) View.GONE else View.VISIBLE
        })
    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.nullToEmpty("MainActivity --- onActivityCreateStart")
        YcShareElement.a(application)

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Each request's result arrives through its matching observer in observeLiveData, not as a
        // return value here.
        viewModel.loadSignInList()
        viewModel.loadActiveModel() //活动
        viewModel.checkUpdate()
        viewModel.loadLinkMicLevel() //连麦
        viewModel.loadHotTopSwitch()
        viewModel.loadRechargeStatus()
        viewModel.checkFineQualityAnchor()
    }


    override fun initView(contentView: View?) {
        super.initView(contentView)
        //添加极光别名
        val loginModel=UserInfoManager.getLoginModel()!!
        val uid = loginModel.uid
        JPushInterface.setAlias(this, 1234,uid!!.toString())
        //bugly报告接口
        CrashReport.setUserId(uid.toString())
        //申请权限
        getPermissionHelper().requestPermissions(mapOf(Manifest.permission.WRITE_EXTERNAL_STORAGE to "文件读写权限",
                Manifest.permission.READ_PHONE_STATE to "读取手机状态"), object : PermissionCallback() {

            override fun onGranted() {}
        })
        val homeFragment=HomeFragment()
        // Toggles the home tab between a refresh icon and label and the normal home icon and
        // label, depending on the flag HomeFragment reports.
        homeFragment.setRefreshListenerNonNull(object : HomeFragment.RefreshListener{
            override fun onRefresh(visable: Boolean) {

                if(visable){
                    val drawable= resources.getDrawable(R.drawable.selector_tab_home_refresh)
                    findViewById<RadioButton>(R.id.rbHome).setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
                    findViewById<RadioButton>(R.id.rbHome).setText("刷新")
                }else{
                    val drawable= resources.getDrawable(R.drawable.selector_tab_home)
                    findViewById<RadioButton>(R.id.rbHome).setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
                    findViewById<RadioButton>(R.id.rbHome).setText("直播")
                }
            }
        })
        fragments.add(homeFragment)
        fragments.add(MeFragment())

        /**
         * 初始化viewpager
         * */
        findViewById<ViewPager>(R.id.mainPager).offscreenPageLimit=fragments.size
        pageAdapter= CommonPagerAdapter(fragments,supportFM)
        findViewById<ViewPager>(R.id.mainPager).adapter=pageAdapter
        //设置viewpager当前界面
        findViewById<ViewPager>(R.id.mainPager).currentItem=0

        // This runs before the RadioGroup listener is set further down, so the first check of the
        // home tab moves no page and plays no animation.
        selectTab(0)
        /**
         * 主要tab 点击切换回调
         * */
        findViewById<ViewPager>(R.id.mainPager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the bottom tab in step with swipes; selectTab leaves the tab alone if it is
            // already checked.
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }

        })
        /**
         * 底部tab 点击事件
         * */
        findViewById<RadioGroup>(R.id.rgMainTab).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rbHome->{ //首页

                    // Pager index 0 is HomeFragment and index 1 is MeFragment, matching the order
                    // they were added to fragments.
                    findViewById<ViewPager>(R.id.mainPager).currentItem=0

                    animateTabClick(findViewById<RadioButton>(R.id.rbHome))
                }
                R.id.rbMe->{ //我的
                    findViewById<ViewPager>(R.id.mainPager).currentItem=1

                    animateTabClick(findViewById<RadioButton>(R.id.rbMe))
                }
            }
        }
        /**
         * 开播
         * */
        findViewById<ImageView>(R.id.ivStartLiving).setOnClickListener {
            val userInfo = UserInfoManager.getUserInfo()
            // A null user info fails this test too, so it leads to identity auth rather than the
            // permission request.
            if(userInfo?.authStatus == AuthType.OK.type) {
                PermissionHelper(this)
                        .requestNames(permissions.listIterator(), object : PermissionCallback() {
                            override fun onGranted() {
                                startLiveRoom()
                            }

                            // After a denial, the room still opens if both camera and audio turn
                            // out to be granted. Otherwise nothing happens.
                            override fun onDenied(permission: String, tips: String) {
                                ensureRecordPermission()
                            }
                        })
            }else {
                openIdentityAuth()
            }
        }
        //有免费的幸运次数 进入时提醒一次
        val loginModel1 = UserInfoManager.getLoginModel()
        // When the login model reports a free lucky draw, a web dialog is shown with the
        // LUCKY_TOAST address passed in its arguments under fragmentData. This repeats every time
        // initView runs.
        if (loginModel1 != null && loginModel1.isIsluckydraw) {
            val dailog = WebViewDailog()
            val bundle = Bundle()
            bundle.putString("fragmentData", WebUrlConfig.LUCKY_TOAST)
            dailog.arguments = bundle
            dailog.show(supportFM, "WebViewDailog")
        }
        /**
         *刷新
         * */
        findViewById<RadioButton>(R.id.rbHome).setOnClickListener {

            (fragments[0] as HomeFragment).refreshCurrentPage()
        }
    }

    /**
     * Checks camera first and record audio only if camera is granted. The room starts only when
     * both are granted, and no further request is made.
     */
    private fun ensureRecordPermission() {
        val has = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (has == PackageManager.PERMISSION_GRANTED) {
            val hasRecord = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            if (hasRecord == PackageManager.PERMISSION_GRANTED) {
                startLiveRoom()
            }
        }
    }
    /**
     * Scales the view on both axes from 0.8 back to 1 together over 500 ms, giving a small pop on
     * selection.
     */
    private fun animateTabClick(view:View){
        val oa1 = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        val oa2 = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        val animatorSet= AnimatorSet()
        animatorSet.play(oa2).with(oa1)
        animatorSet.duration=500
        animatorSet.start()
    }

    private fun startLiveRoom() {
        // The broadcaster room gets the current user id, as a string, for its room id.
        val postcard = ARouter.getInstance().build("/liveroom/LiverLiveRoomActivity")
                .withString("roomId", "${UserInfoManager.getUserId()}")
        PRouter.navigate(this@MainActivity, postcard)
    }

    private fun openIdentityAuth() {
        PRouter.navigate(this@MainActivity,"/userCenter/identityAuth")
    }

    /**
     * 切换到对应的底部tab（已选中时不处理）
     * */
    private fun selectTab(position:Int){
       // Calling check fires rgMainTab's listener, which sets the pager item and animates the tab.
       // For example, swiping to page 1 checks rbMe, and the listener then sets the item to 1
       // again, which is already current. Positions other than 0 and 1 are ignored.
       when(position){
           0->{
               if(findViewById<RadioButton>(R.id.rbHome).isChecked) return
               findViewById<RadioGroup>(R.id.rgMainTab).check(R.id.rbHome)
           }
           1->{
               if(findViewById<RadioButton>(R.id.rbMe).isChecked) return
               findViewById<RadioGroup>(R.id.rgMainTab).check(R.id.rbMe)
           }
       }
    }

    /**
     * Only a FirstPushDialog returning a LiveModel is acted on, by passing the model to
     * enterLiveRoom. Positive clicks from other dialogs or with other payloads are ignored.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        if (dialog is FirstPushDialog && any is LiveModel) {
            viewModel.enterLiveRoom(any)
        }
    }


    override fun onResume() {
        super.onResume()
        // Paired with stop in onPause, so the view model runs only while the screen is in the
        // foreground.
        viewModel.start()
        // Recharge status is queried again on every resume while this payment switch is on and
        // recharging is still off. Once the recharge observer stores true, the query stops.
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) { //小宝支付
            viewModel.loadRechargeStatus() //查询是否可以充值
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.stop()
    }

    override fun onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so the
        // main screen stays alive.
        moveTaskToBack(true)
    }

    override fun onActivityReenter(resultCode: Int, data: Intent) {
        super.onActivityReenter(resultCode, data)
        YcShareElement.a(this@MainActivity,resultCode,data,object :IShareElementSelector{
            override fun a(list: MutableList<ShareElementInfo<Parcelable>>?) {
                // Only the home page takes part in the return transition; the first entry of the
                // returned list is handed to HomeFragment.
                if (findViewById<ViewPager>(R.id.mainPager).currentItem == 0) {
                    var firstFragment =fragments[0] as HomeFragment
                    firstFragment.transferShareElement(list!![0])
                }
            }

        })
    }
}
