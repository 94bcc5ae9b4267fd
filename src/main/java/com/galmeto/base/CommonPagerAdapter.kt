package com.galmeto.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

class CommonPagerAdapter(private val fragmentsList: List<Fragment>, mFm: FragmentManager, var titles: List<String>? = null) : FragmentStatePagerAdapter(mFm) {

    override fun getCount(): Int {
        return fragmentsList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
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
