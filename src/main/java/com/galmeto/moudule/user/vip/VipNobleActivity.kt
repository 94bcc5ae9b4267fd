/*
 * Shows a two-tab screen with a WebFragment loading the VIP member page at position 0 and a
 * NobleFragment at position 1. MyCommonNavigatorAdapter draws the tab titles from tabTitles, and
 * ViewPagerHelper keeps them in step with the ViewPager. In setViewData, route extras are injected
 * into the @Autowired fields and then copied into the view model; they also build the web URL and
 * pick the starting tab. Links containing "qymember" are intercepted and opened as a separate web
 * route, and the view model reloads VIP honor data on every resume.
 */
package com.galmeto.moudule.user.vip

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.text.TextUtils
import android.view.View
import android.webkit.WebView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.service.provide.GiftModelProvide
import com.galmeto.module.web.WebFragment
import com.galmeto.moudule.user.R

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_vip_noble.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

@Route(path = "/userCenter/VipNobleActivity")
class VipNobleActivity : BaseActivity<VipNobleViewModel>() {
    /**
     * Order must match the fragments list in setViewData, where index 0 is the web page and index
     * 1 the noble tab.
     */
    private val tabTitles = listOf("会员", "贵族")

    /**
     * The default "-1" means no level was passed, and setViewData only switches to the noble tab
     * when this value is non-empty and not "-1".
     */
    @Autowired(required = false)
    @JvmField
    var pageVipLevel: String? = "-1"

    @Autowired(required = false)
    @JvmField
    var aUid: String? = "0"

    /**
     * Appended to the member URL as a query parameter unless it is 0.
     */
    @Autowired(required = false)
    @JvmField
    var type :Int? = 0



    override fun requestLayoutId(): Int = R.layout.activity_vip_noble
    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection has to run first, since every later step reads pageVipLevel, aUid or type.
        ARouter.getInstance().inject(this)
        GiftModelProvide.reset()
        // Null extras become empty strings before they reach the view model.
        viewModel.honorLevel = pageVipLevel ?: ""
        viewModel.remark = aUid ?: ""
        val fragments = mutableListOf<Fragment>()
        val webFragment = WebFragment()
        fragments.add(webFragment)
        fragments.add(NobleFragment())
        vpVipNoble.adapter = CommonPagerAdapter(fragments, supportFM)
        tabVipNoble.navigator = CommonNavigator(this).apply {
            isAdjustMode = true
            adapter = MyCommonNavigatorAdapter()
        }

        ViewPagerHelper.bind(tabVipNoble, vpVipNoble)
        viewModel.updateQyWeiXin()
        var webTransportModel = WebTransportModel()
        // With type 2 the URL becomes VIP_MEMBER + "?type=2", while type 0 loads VIP_MEMBER
        // unchanged. A null type also takes this branch, and the concatenation then yields
        // "?type=null".
        if(type == null || type != 0){
            webTransportModel.url = WebUrlConfig.VIP_MEMBER+"?type="+type
        }else{
            webTransportModel.url = WebUrlConfig.VIP_MEMBER
        }
        webFragment.applyTransportModel(webTransportModel)
        webFragment.setOverrideUrlCallBack(object : WebFragment.OverrideUrlCallBack{
            // Any URL containing "qymember" is sent to the /web/web route with a recharge title
            // and the current aUid, and true is returned; every other URL returns false.
            override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
                var result = false
                if(url!!.contains("qymember")){
                    var webTransportModel = WebTransportModel()
                    webTransportModel.title = "会员充值"
                    webTransportModel.auid = aUid
                    webTransportModel.url = url
                    var postcard: Postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webTransportModel)
                    PRouter.navigate(this@VipNobleActivity, postcard)
                    result = true
                }
                return result
            }
        })
        ivBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
        // Starts on the noble tab only when a real level was passed in, so an empty or "-1" value
        // keeps the web tab.
        if(!TextUtils.isEmpty(pageVipLevel)&&"-1"!=pageVipLevel)
            vpVipNoble.currentItem = 1

    }

    override fun isToolBarEnable() = false

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not only on creation, so the honor data is fetched again whenever
        // the screen returns to the foreground.
        viewModel.loadVipHonor()
    }

    /**
     * Gives one title per tabTitles entry, and tapping a title moves the pager to that index.
     * getIndicator returns null, so no indicator is drawn under the titles.
     */
    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount() = tabTitles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ColorTransitionPagerTitleView(context)
            titleView.text = tabTitles[index]
            titleView.textSize = 18F
            titleView.selectedColor = Color.WHITE
            titleView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    vpVipNoble.currentItem = index
                }
            })
            titleView.normalColor = Color.parseColor("#9B9B9B")
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? = null
    }
}
