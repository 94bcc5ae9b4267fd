/*
 * Serves a fixed fragment list to a ViewPager with optional titles, and reports every page as
 * POSITION_NONE so that notifyDataSetChanged rebuilds them all.
 */
package com.galmeto.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class CommonPagerAdapter(private val fragmentsList: List<Fragment>, mFm: FragmentManager, var titles: List<String>? = null) : FragmentStatePagerAdapter(mFm) {

    override fun getCount(): Int {
        return fragmentsList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // If titles is shorter than fragmentsList, a title lookup throws; only a null titles list
        // falls back to the superclass title.
        return titles?.let {
            it[position];
        } ?: run {
            super.getPageTitle(position)
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
