/*
 * Shows honor levels as swipeable pages under a tab strip, filled from a view model shared through
 * the activity. observeLiveData calls setupTabs on each non-null emission. setupTabs builds the
 * titles and pages only once. It then wires the pager adapter, the navigator and the page-change
 * listener, and picks the page whose level matches viewModel.honorLevel. Each page reports scroll
 * progress through a callback that sets the cover view's alpha.
 */
package com.galmeto.moudule.user.vip

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.util.Log
import android.view.View
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.fragment_hodle_controller.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class NobleFragment : BaseFragment<VipNobleViewModel>() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun observeLiveData() {
        // The view model comes from the activity's provider, so this fragment shares one instance
        // with others that use that activity.
        viewModel = ViewModelProviders.of(activity!!).get(VipNobleViewModel::class.java)
        viewModel.vipNobleLiveData.observe(this, Observer {
            it?.apply {
                setupTabs(this)
            }

        })
    }

    override fun initData(argments: Bundle?) {

    }

    private val titles: ArrayList<String> = arrayListOf();
    private val pages: ArrayList<NoblePagesFragment> = arrayListOf();


    private fun setupTabs(vipNobleModel: ViphonorModel) {
        // The first call fills titles, so later emissions return here. Without this guard the
        // pages list would be appended to a second time.
        if (titles.isNotEmpty()) {
            return
        }
        titles.clear()
        var selectedIndex = 0
        vipNobleModel.apply {
            viphonor.run {
                honor.run {
                    honor.forEachIndexed { index, bean ->
                        bean.honor.apply {
                            // Keeps only the last two characters of each honor name: a
                            // four-character name keeps its final two, and a name of two or fewer
                            // stays whole.
                            titles.add(
                                if (length > 2) {
                                    substring(length - 2, length)
                                } else this
                            )
                        }.also {
                            // Titles and pages are added in the same pass, so index i in both
                            // lists refers to the same honor; the navigator adapter relies on
                            // this.
                            pages.add(
                                NoblePagesFragment.newInstance(
                                    index =
                                    index
                                )
                            )
                            // If no level matches, selectedIndex stays 0 and the first page is
                            // shown. If several match, the last one wins.
                            if (bean.level == viewModel.honorLevel) {
                                selectedIndex = index
                            }
                        }
                    }
                }
            }
        }
        val commonPagerAdapter = CommonPagerAdapter(pages, mFm = getSupportFM())
        vpNobles.adapter = commonPagerAdapter
        val commonNavigator = CommonNavigator(context)
        commonNavigator.run {
            adjustMode = true
            adapter = MyCommonNavigatorAdapter()
        }

        tabNoble.navigator = commonNavigator

        ViewPagerHelper.bind(tabNoble, vpNobles);

        //设置cover透明度

        pages.forEach { page ->
            page.scrollProgressListener = {
                setCoverAlpha(it)
            }
        }
        vpNobles.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Asks the newly shown page to report its progress, so the cover alpha follows
                // that page instead of the previous one.
                pages[position].notifyScrollProgress()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
        // Keeps every page alive offscreen, so each page's scroll listener stays attached.
        vpNobles.offscreenPageLimit = pages.size;
        vpNobles.currentItem = selectedIndex;
        // The cover starts fully transparent until a page reports progress.
        setCoverAlpha(0f)

    }


    override fun initView(rootView: View?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun requestLayoutId(): Int = R.layout.fragment_hodle_controller

    fun setCoverAlpha(alpha: Float) {
        with("alpha") {
            Log.d(this, this + alpha)
        }
        vCover.alpha = alpha
    }


    /**
     * Feeds the navigator from titles, which setupTabs fills before creating this adapter. No
     * indicator is returned.
     */
    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return ColorTransitionPagerTitleView(context).also {
                it.text = titles[index]
                it.setTextSize(14f)
                it.selectedColor = Color.WHITE
                it.setOnClickListener { e ->
                    vpNobles.currentItem = index
                }
                it.normalColor = Color.parseColor("#9B9B9B")
            }
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }
}
