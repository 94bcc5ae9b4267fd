/*
 * Hosts four ranking pages in a ViewPager, with a MagicIndicator tab strip and a background bar
 * view, vBarBg, at the top. setViewData builds the fragments and binds the pager to the navigator.
 * On every page change it rebuilds the tab titles and calls updateBarBackground, which swaps the
 * bar drawable and asks the newly shown fragment to resend its scroll progress. Each fragment
 * reports that progress through a callback that writes it into vBarBg.alpha, so the bar's opacity
 * follows list scrolling. tabTitles, fragments and the drawable cases in updateBarBackground all
 * rely on the same index order.
 */
package com.talbevia.live.activity.ranklist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseActivity
import kotlinx.android.synthetic.main.activity_rank_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

@Route(path = "/main/RankListActivity")
class RankListActivity: SimpleBaseActivity() {

    /**
     * Index-aligned with fragments; the navigator adapter takes its tab count from this list, so
     * adding a page also needs a title here.
     */
    private val tabTitles = listOf("明星榜", "消费榜", "家族榜", "PK榜")
    /**
     * Filled once in setViewData; updateBarBackground indexes it by pager position.
     */
    private val fragments = arrayListOf<Fragment>()

    override fun setViewData(savedInstanceState: Bundle?) {
        fragments.apply {
            // These key strings are the same cases RankListAdapter switches on to choose subtitle
            // text and level badges.
            add(RankListFragment.newInstance("consume"))
            add(RankListFragment.newInstance("spend"))
            add(RankListFragment.newInstance("family"))
            add(PKRankListFragment.createInstance())
        }

        // Setting the limit to the page count keeps every page's view alive while swiping between
        // tabs.
        vpRankPages.offscreenPageLimit = fragments.size
        val adapter = CommonPagerAdapter(fragments, getSupportFM())
        vpRankPages.setAdapter(adapter)

        //处理magicindicator
        val commonNavigator = CommonNavigator(this).apply {
            isAdjustMode = true
            this.adapter = MyCommonNavigatorAdapter()
        }

        magicRankTab.apply {

            navigator = commonNavigator

        }

        // Forwards the pager's scroll and selection events to the tab strip, so title colors
        // change as pages move.
        ViewPagerHelper.bind(magicRankTab, vpRankPages)

        ivBack.setOnClickListener{
            onBackPressed()
        }
        vpRankPages.addOnPageChangeListener(object  :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // rebuild the titles so their normal color follows the selected page
                commonNavigator.adapter = MyCommonNavigatorAdapter()
                // This also runs for tab clicks, because the title click listener only sets
                // currentItem.
                updateBarBackground(position)
            }
        })

        // Adding the listener does not fire onPageSelected for the page already shown, so page 0's
        // bar is set up directly here.
        updateBarBackground(0)

        // Only the two known fragment types get a callback; each reports a float that becomes
        // vBarBg's alpha, where 0 is transparent and 1 is opaque.
        fragments.forEach { item ->
            if (item is RankListFragment) {
                item.scrollListener = {
                    vBarBg.alpha = it
                }
            }
            if (item is PKRankListFragment) {
                item.scrollCallback = {
                    vBarBg.alpha = it
                }
            }
        }

    }

    /**
     * Expects a pager index from 0 to 3; any index outside fragments throws at the lookup before
     * the when is reached.
     */
    private fun updateBarBackground(position: Int) {
        val currentFragment = fragments[position]
        if (currentFragment is PKRankListFragment) {
            // Makes the fragment resend its current scroll progress through its callback, so the
            // bar alpha matches the page just shown rather than the previous one.
            currentFragment.dispatchScrollProgress()
        }

        if (currentFragment is RankListFragment) {
            currentFragment.notifyScrollProgress()
        }

        // Drawables follow the tab order in tabTitles, so reordering pages means reordering these
        // cases.
        when (position) {
            0 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_star)
            }
            1 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_customer)
            }
            2 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_family)
            }
            3 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_pk)
            }
            else -> { }
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_rank_list
    }

    /**
     * A new instance is made on each page change rather than updated in place, so getTitleView
     * runs again and every title reads the current page.
     */
    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter(){
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, position: Int): IPagerTitleView {

            return ColorTransitionPagerTitleView(context).apply {
                text= tabTitles[position]
                textSize = 15F
                selectedColor = Color.WHITE

                setOnClickListener {
                    vpRankPages.currentItem = position
                }

                setNormalColor(Color.parseColor("#FFC4EE"))
                // Unselected titles take a tint chosen by the page being shown. For example, on
                // page 2 every inactive title uses #FFDBB9. The color set just above is the
                // fallback for any other index.
                when(vpRankPages.currentItem) {
                    0 -> {
                        setNormalColor(Color.parseColor("#FFC4EE"))
                    }
                    1 -> {
                        setNormalColor(Color.parseColor("#FFC8C5"))
                    }
                    2 -> {
                        setNormalColor(Color.parseColor("#FFDBB9"))
                    }
                    3 -> {
                        setNormalColor(Color.parseColor("#99FFFFFF"))
                    }
                    else -> { }
                }



            }

        }

        /**
         * Returning null means no indicator is drawn under the titles, so selection shows only
         * through title color.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {

            return null

        }

    }
}
