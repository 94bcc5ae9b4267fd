/*
 * Shows a user's fan ranking on three swipeable pages (daily, weekly and monthly) under a tab
 * strip, and lets the viewer hide or show their own place in it. initView injects the route
 * arguments, fills the titles and attaches the tab navigator. setViewData then builds one
 * FansRankDetailFragment per title for the same uid and hands them to the ViewPager. The hide
 * toggle checks VIP level first, then calls the live repository and reloads every page when the
 * call succeeds.
 */
package com.galmeto.moudule.user.fansrank

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.widget.HideRankView
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.moudule.user.R

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_my_fans_rank.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator

/**
 * 我的粉丝排行
 */

@Route(path = "/userCenter/MyFansRankActivity")
public class MyFansRankActivity : SimpleBaseActivity(),HideRankView.HideRankChange {

    /**
     * Starts as the current user's id. Routing injection may replace it, and initView falls back
     * to the current user again if the injected value is empty.
     */
    @Autowired(required = false)
    @JvmField
    var uid : String? = UserInfoManager.getUserId().toString()//其他用户的id

    /**
     * Kept in the same order as titles (today, week, month), so index 0 of each list describes the
     * same tab.
     */
    public val fragments = ArrayList<FansRankDetailFragment>()

    private lateinit var titles : List<String>

    /**
     * Reads titles only when the navigator asks for them, so titles must be assigned before this
     * adapter is attached; initView assigns them first.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
            // With three titles, each tab takes one third of the screen width, so the strip fills
            // the screen without scrolling.
            simplePagerTitleView.setWidth(ScreenUtil.getScreenWidth() / 3)
            simplePagerTitleView.setText(titles[index])
            simplePagerTitleView.setTextSize(22f)
            ViewUtil.dp2px(4f).let {
                simplePagerTitleView.setPadding(it, 0, it, 0)
            }

            simplePagerTitleView.setNormalColor(Color.parseColor("#FFD2D2"))
            simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"))
            simplePagerTitleView.setOnClickListener {
              // Clicking a tab only moves the ViewPager; ViewPagerHelper.bind then moves the
              // indicator to match.
              vpFansRank.currentItem = index
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = TriangularPagerIndicator(context)
            indicator.setLineColor(Color.parseColor("#ffffff"))
            return indicator
        }
    }


    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Must run before the empty-uid check below, because it is what fills uid from the route.
        ARouter.getInstance().inject(this)

        if (TextUtils.isEmpty(uid)) uid = UserInfoManager.getUserId().toString()
        ivBack.setOnClickListener { onBackPressed() }

        titles =  listOf(getString(R.string.str_rank_today),
                getString(R.string.str_rank_week),
                getString(R.string.str_rank_monthlyList))


        val commonNavigator = CommonNavigator(this)
        // Sets the horizontal point the strip scrolls the selected tab toward.
        commonNavigator.setScrollPivotX(0.7f)
        commonNavigator.adapter = commonNavigatorAdapter
        miHomeTabs.navigator = commonNavigator
        ViewPagerHelper.bind(miHomeTabs,vpFansRank)
    }

    override fun requestLayoutId(): Int = R.layout.activity_my_fans_rank


    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {

        //通过传递uid从不同维度来显示数据
        val today = FansRankDetailFragment.newInstance( uid!!,"daily")

        val week = FansRankDetailFragment.newInstance(uid!!,"week")
        val month = FansRankDetailFragment.newInstance(uid!!,"month")


        // Adding order fixes the page order, matching the titles passed to the same adapter.
        fragments.add(today)
        fragments.add(week)
        fragments.add(month)
        val homeTabPagerAdapter = CommonPagerAdapter(fragments, supportFM,titles)


        with(vpFansRank) {
            // Equals 3 here, so all three ranking pages stay loaded while the user swipes.
            offscreenPageLimit = fragments.size
            adapter = homeTabPagerAdapter
            currentItem = 0
        }

        // This activity receives the toggle through hideRankChange.
        hideRankView.setHideRankChange(this)
    }

    @SuppressLint("CheckResult")
    override fun hideRankChange(isHideRank: Boolean):Boolean{
        /*
        true 隐藏
         */

        val level = UserInfoManager.getUserInfo()?.vip?.level
        // An empty level, or one starting with "0" such as "0" or "05", counts as non-VIP: a toast
        // is shown and false is returned without any request.
        if(TextUtils.isEmpty(level) || level!!.startsWith("0")){
            //非vip
            ToastUtil.makeShortText(this,"成为贵族可隐藏排名")
            return false
        }


        // true means hide the rank; both branches send the viewer's own id, "fansRank" and the
        // ranked uid.
        if(isHideRank){
            //隐藏排行
            ReposityManager.getInstance().getRepository(LiveReposity::class.java)
                    .setHideRank(UserInfoManager.getUserId(),"fansRank",uid.toString())
                    .subscribe({
                        // Reloads all three pages so each one reflects the new hide state.
                        fragments.forEach {
                            it.fetchData()
                        }
                    },{
                        // Only RenovaceException errors show their message; any other error is
                        // dropped without notice.
                        if(it is RenovaceException){
                            ToastUtil.makeShortText(AppCache.getContext(),it.message)
                        }
                    })


        }else{
            //显示排行
            ReposityManager.getInstance().getRepository(LiveReposity::class.java)
                    .cancelHideRank(UserInfoManager.getUserId(),"fansRank",uid.toString())
                    .subscribe({
                        fragments.forEach {
                            it.fetchData()
                        }
                    },{
                        if(it is RenovaceException){
                            ToastUtil.makeShortText(AppCache.getContext(),it.message)
                        }
                    })

        }
        // Returned as soon as the request is subscribed, before its result arrives, so true is
        // returned even if the call later fails.
        return true
    }

}
