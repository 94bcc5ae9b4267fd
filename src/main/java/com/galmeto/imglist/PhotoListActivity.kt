/*
 * Shows a full-screen pager of photos, opened through an ARouter route, and starts at a given
 * index. ARouter fills position and img_lists from the launch extras when inject runs in
 * setViewData. setViewData then builds an adapter that makes one PhotoFragment per ImgWatchWrap,
 * and the back icon closes the screen.
 */
package com.galmeto.imglist

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.ImgWatchWrap
import kotlinx.android.synthetic.main.activity_photo_list.*
import kotlin.jvm.JvmField

@Route(path = "/ImgList/photoList")
class PhotoListActivity : SimpleBaseActivity() {

    @JvmField
    @Autowired(name = "position")
    var position: Int = 0

    @JvmField
    @Autowired(name = "img_lists",required = true)
    var imgList: ArrayList<ImgWatchWrap> = arrayListOf()

    override fun requestLayoutId(): Int {
        return R.layout.activity_photo_list;
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // This must run before imgList and position are read; until then they hold 0 and an empty
        // list.
        ARouter.getInstance().inject(this)
        val adapter = MyFragmentAdapter(imgList, supportFragmentManager)
        vp_pager.setAdapter(adapter)
        // ViewPager clamps the index; for example, position 5 with 3 images opens the last page,
        // index 2.
        vp_pager.setCurrentItem(position);
        iv_back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false;
    }

    inner class MyFragmentAdapter(list: ArrayList<ImgWatchWrap>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        val images = list

        override fun getItem(position: Int): Fragment {
            // Pages come from the same list object the activity was given.
            return PhotoFragment.newInstance(images[position])
        }

        override fun getCount(): Int {
            return images.size
        }
    }
}
