/*
 * Builds a vertical layout that holds a ViewPager of emoji pages linked to a TabLayout, with one
 * page per key of EmotionHelper's emotionMap. The layout is inflated in init, but it shows no
 * pages until setupPager runs. setupPager creates the pager adapter, gives it the input EditText,
 * attaches it to the ViewPager and links the tabs. Each page is an EmotionPickerFragment made from
 * that page's key and given the same EditText.
 */
package com.galmeto.emoji

import android.content.Context
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

/**
 * 表情发送框封装
 */
class EmotionKindViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.base_emotion_kind_viewpager, this)
        orientation = LinearLayout.VERTICAL
    }

    /**
     * 填充数据：ViewPager+EditText（编辑框）
     */
    fun setupPager(fm: FragmentManager, inputEt: EditText) {

        //适配器
        val tabPagerAdapter = EmotionKindPager(fm)
        //将 EditText 设置到 Adapter，注入到fragment
        tabPagerAdapter.setInputEditText(inputEt)

        //设置 ViewPager
        val viewPager = findViewById<ViewPager>(R.id.vp_pager)
        // The EditText is set before the adapter is attached, so every page the pager creates
        // receives it.
        viewPager.adapter = tabPagerAdapter

        //配合 ViewPager 使用 TabLayout
        val tabLayout = findViewById<TabLayout>(R.id.sliding_tabs)
        // Tab labels come from the adapter's getPageTitle, so each tab shows its emotionMap key.
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.vp_pager))

    }


    /**
     * 适配器
     */
    class EmotionKindPager(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        private var inputEditText: EditText? = null

        /**
         * Keys are copied on first use, in the map's iteration order, so position 0 is the first
         * key.
         */
        private val titleList: MutableList<String> by lazy {
            EmotionHelper.getInstance().emotionMap.keys.toMutableList()
        }

        /**
         * 设置 tab 数量
         */
        override fun getCount(): Int {
            // Reads the map size on each call, while the titles come from the copied key list.
            return EmotionHelper.getInstance().emotionMap.size
        }

        /**
         * 初始化 tab 子元素
         * @param position tab
         */
        override fun getItem(position: Int): Fragment {
            // The page's key selects which emoji kind the fragment shows; for example, position 1
            // passes the second key.
            val fragmentEmotion = EmotionPickerFragment.newInstance(getPageTitle(position).toString())
            // This is null unless setInputEditText ran earlier, which setupPager ensures.
            fragmentEmotion.setEditText(inputEditText)
            return fragmentEmotion
        }

        /**
         * 设置 标题
         */
        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }


        fun setInputEditText(inputEt: EditText) {
            this.inputEditText = inputEt
        }
    }
}
