/*
 * Home screen fragment that shows four sub-page fragments in a ViewPager, with a MagicIndicator
 * tab strip bound to it. initView builds the pager adapter and its offscreen limit from subPages,
 * so it relies on initData having filled that list first. tabTitles and subPages are matched by
 * index, so reordering one means reordering the other. Each sub-page's scrolled-from-top signal is
 * forwarded to the host's RefreshListener. Page changes record a per-tab statistic, and while the
 * ConstantCacha charge flags call for it, the pager is held on the second tab and the first-charge
 * dialog replaces search.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.View
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.FollowHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.MakeFriendsFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import com.hw.ycshareelement.transition.ShareElementInfo
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HomeFragment : BaseFragment<HomeSubPageViewModel>()
        , ViewPager.OnPageChangeListener
        , View.OnClickListener {


    /**
     * 关注，热门，新人，推荐
     */
    private var tabTitles = arrayOf(
            "关注", "热门", "新人", "推荐")

    // The sub-pages in tab order; index i must match tabTitles[i] and the statistic code chosen in
    // onPageSelected.
    private var subPages = ArrayList<BaseHomeSubPage<*>>()


    override fun initData(argments: Bundle?) {
        subPages.add(FollowHomePageFragment())
        subPages.add(HotHomePageFragment())
        subPages.add(MakeFriendsFragment())
        subPages.add(NewestFragment())

        subPages.forEach {
            if (it is BaseHomeSubPage<*>) {
                // Forwards each sub-page's scroll state to the host. refreshListener is unwrapped
                // with !!, so setRefreshListenerNonNull must have been called before any sub-page
                // reports a scroll, or this throws.
                it.setRefreshListenerNotNull(object : BaseHomeSubPage.RefreshListener {
                    override fun onScrolledFromTop(isScrolledFromTop: Boolean) {
                        refreshListener!!.onRefresh(isScrolledFromTop)
                    }
                })
            }
        }

    }

    var refreshListener: RefreshListener? = null

    fun setRefreshListenerNonNull(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    override fun initView(rootView: View?) {
        // With the limit equal to the page count (4), every sub-page stays alive and switching
        // tabs never recreates one.
        this.vpHomePages.offscreenPageLimit = subPages.size
        var pageAdapter: PagerAdapter = CommonPagerAdapter(subPages, supportFM)
        this.vpHomePages.adapter = pageAdapter
        var commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = commonNavigatorAdapter
        miHomeTabs.navigator = commonNavigator
        ViewPagerHelper.bind(miHomeTabs, vpHomePages)
        // Opens on index 1 (热门). It is set before the listener is added on the next line, so this
        // initial selection records no statistic.
        vpHomePages.currentItem = 1
        vpHomePages.addOnPageChangeListener(this)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ivSearch.setOnClickListener(this)
        ivMsg.setOnClickListener(this)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun observeLiveData() {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Maps the page index to a statistic code: 0 gz, 1 rm, 2 xr, 3 zx. Any other index records
    // nothing.
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            viewModel.recordListStatistics("gz", "1")
        } else if (position == 1) {
            viewModel.recordListStatistics("rm", "1")
        } else if (position == 2) {
            viewModel.recordListStatistics("xr", "1")
        } else if (position == 3) {
            viewModel.recordListStatistics("zx", "1")
        }
        // When isXBCharge is set and isReCharge is not, the user is held on tab 1. For example,
        // swiping to tab 3 records zx and then snaps back to 1; that reselection records rm and
        // shows the FirstChargeDialog.
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
            vpHomePages.currentItem = 1
            if (position == 1) {
                FirstChargeDialog().show(fragmentManager!!)
            }
        }
    }

    // Supplies one scaled title view per tabTitles entry plus a line indicator. Tapping a title
    // moves the pager to that title's index.
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val colorTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
            colorTransitionPagerTitleView.text = tabTitles[index]
            colorTransitionPagerTitleView.setTextSize(22f)
            val padding = ViewUtil.dp2px(3f)
            colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0)
            colorTransitionPagerTitleView.normalColor = Color.parseColor("#FF9B9B9B")
            colorTransitionPagerTitleView.selectedColor = Color.parseColor("#FFFF4444")
            colorTransitionPagerTitleView.setOnClickListener {
                vpHomePages.currentItem = index
            }
            return colorTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = 2
            //设置线条颜色
            indicator.setColors(Color.parseColor("#FFFD9A9A"))
            indicator.setLineHeight(2f)
            return indicator
        }
    }


    // Hands the shared-element info to whichever sub-page is current; the null check skips this
    // when the pager view is unavailable.
    fun transferShareElement(shareElementInfo: ShareElementInfo<*>) {
        if (vpHomePages != null) {
            subPages[vpHomePages.currentItem].onSharedElementInfo(shareElementInfo)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            this.ivSearch -> {
                // Same charge gate as onPageSelected: the dialog is shown instead of navigating to
                // search.
                if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                    FirstChargeDialog().show(fragmentManager!!)
                } else {
                    PRouter.navigate(context!!, "/search/search")
                }

            }

            this.ivMsg -> {
                PRouter.navigate(activity, "/message/conversation")

            }
        }
    }

    public fun refreshCurrentPage(){
        // Falls back to -1 when the pager is null, so no page is refreshed.
        val currentItem = vpHomePages?.currentItem?:-1
        if(currentItem>=0){
            subPages[currentItem].refreshToTop()
        }
    }


    // Implemented by the host to learn whether the current sub-page has scrolled away from its
    // top.
    interface RefreshListener {
        fun onRefresh(isScrolledFromTop: Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
