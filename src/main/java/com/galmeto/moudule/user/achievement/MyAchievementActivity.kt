/*
 * Shows a user's achievements as four swipeable pages under a tab strip, plus a count of finished
 * medals. setViewData builds four AchievementFragment instances, wraps them in a
 * CommonPagerAdapter, binds the MagicIndicator tabs to the ViewPager and posts the view model
 * request. When achievementLiveData emits, observeLiveData hands the same model to every fragment
 * along with its page index, then recounts the medal items whose process is "1" into
 * tvAchievementNum. The titles list and the four fragment fields are lateinit, so setViewData must
 * assign them before the tab adapter or the observer reads them.
 */
package com.galmeto.moudule.user.achievement

import androidx.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.moudule.user.R
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/***
 * 我的成就
 */
@Route(path = "/userCenter/myAchievement")
class MyAchievementActivity : BaseActivity<MyAchievementViewModel>() {


    /**
     * Assigned in setViewData and read by getCount and getTitleView, so the navigator adapter must
     * not be attached before that assignment, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titles: List<String>
    private lateinit var achievementFragment1: AchievementFragment
    private lateinit var achievementFragment2: AchievementFragment
    private lateinit var achievementFragment3: AchievementFragment
    private lateinit var achievementFragment4: AchievementFragment
    /**
     * Holds a copy of the latest medal items and is cleared before each refill, so the count
     * covers only the newest emission.
     */
    private val mdata = ArrayList<AchievementModel.MedalsItemsBean.ItemsBean>()

    /**
     * Kept in the same order as titles, so pager position i shows fragments[i] under titles[i].
     */
    private val fragments = ArrayList<AchievementFragment>()

    private val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        // Returning null draws no indicator bar, so the selected tab shows only through its title
        // color.
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
            // Each tab gets a quarter of the screen width so the four titles span it; for example,
            // a 1080 px screen gives 270 px per tab.
            simplePagerTitleView.width = ScreenUtil.getScreenWidth() / 4
            simplePagerTitleView.text = titles[index]
            simplePagerTitleView.textSize = 16f
            ViewUtil.dp2px(4f).let {
                simplePagerTitleView.setPadding(
                    it,
                    0,
                    it,
                    0
                )
            }

            simplePagerTitleView.normalColor =
                resources.getColor(R.color.color_5b5b5b)
            simplePagerTitleView.selectedColor =
                resources.getColor(R.color.white)
            // Tapping a tab moves the pager to that page, and ViewPagerHelper.bind carries the
            // page change back to the indicator.
            simplePagerTitleView.setOnClickListener {
                findViewById<ViewPager>(R.id.vpAchievement).currentItem =
                    index
            }
            return simplePagerTitleView
        }
    }

    override fun observeLiveData() {
        viewModel.achievementLiveData.observe(this, Observer {
            // Null values are skipped; inside the block, this is the emitted model, so medalsItems
            // below is its field.
            it?.run {
                // All four fragments get the same model; the second argument is the page index as
                // a string, in the order the fragments were added.
                achievementFragment1.loadAchievements(this, "0")
                achievementFragment2.loadAchievements(this, "1")
                achievementFragment3.loadAchievements(this, "2")
                achievementFragment4.loadAchievements(this, "3")
                mdata.clear()
                mdata.addAll(medalsItems.items)
                // Counts items whose process equals "1" and emits the count as text; for example,
                // processes "1", "0", "1" give "2". With subscribeOn on the main thread, the loop
                // and the TextView update both run there, and the empty error handler ignores any
                // failure.
                Observable
                    .create(ObservableOnSubscribe<String> {
                        var count = 0
                        for (i in mdata.indices) {
                            if (mdata[i].process == "1") {
                                count++
                            }
                        }
                        it.onNext(count.toString())
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        findViewById<TextView>(R.id.tvAchievementNum).text = it
                    }, {
                    })
            }
        })
    }


    override fun requestLayoutId(): Int {
        return R.layout.activity_my_achievement
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        titles = listOf("会员贵族", "荣耀", "直播", "特殊")
        title = "我的成就"
        setTitleTextColor(Color.parseColor("#FFFFFF"))
        toolbar.setBackgroundColor(Color.BLACK)
        toolbar.setNavigationIcon(R.drawable.pub_btn_back_w)

        achievementFragment1 = AchievementFragment()
        achievementFragment2 = AchievementFragment()
        achievementFragment3 = AchievementFragment()
        achievementFragment4 = AchievementFragment()
        fragments.add(achievementFragment1)
        fragments.add(achievementFragment2)
        fragments.add(achievementFragment3)
        fragments.add(achievementFragment4)
        val adapter = CommonPagerAdapter(
            fragments,
            supportFM,
            titles
        )
        // A limit equal to the fragment count keeps all four pages alive, so none is destroyed
        // when the user swipes away from it.
        findViewById<ViewPager>(R.id.vpAchievement).offscreenPageLimit =
            fragments.size
        findViewById<ViewPager>(R.id.vpAchievement).adapter = adapter
        findViewById<ViewPager>(R.id.vpAchievement).currentItem = 0
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = commonNavigatorAdapter
        findViewById<MagicIndicator>(R.id.achievementTabs).navigator = commonNavigator
        // Forwards pager scrolling and selection to the indicator, so the tab colors follow
        // swipes.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.achievementTabs),
            findViewById<ViewPager>(R.id.vpAchievement)
        )
        // the answer fills the pages: ask once the pager has laid them out
        findViewById<ViewPager>(R.id.vpAchievement).post { viewModel.getAchievement() }
    }



}
