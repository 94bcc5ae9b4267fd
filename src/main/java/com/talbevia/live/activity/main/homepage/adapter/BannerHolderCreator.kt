/*
 * Supplies the banner pager with a new BannerHolder whenever it asks for a view holder.
 */
package com.talbevia.live.activity.main.homepage.adapter

import com.calvetro.interfaces.ViewPagerHolder
import com.calvetro.interfaces.ViewPagerHolderCreator

class BannerHolderCreator : ViewPagerHolderCreator {

    fun createHolder(): BannerHolder {
        return BannerHolder()
    }

    override fun createViewHolder(): ViewPagerHolder<*> {
        return this.createHolder()
    }
}
