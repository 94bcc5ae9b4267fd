/*
 * Shows live items in a two-column grid with a header of a banner and four shortcut entries (union
 * hall, ranking, points mall, activity). lazyFetcher asks the view model for banner data and the
 * shop switch, and the observers registered in observeLiveData push the results into the banner
 * and the shop entry's visibility. initView builds the header and stores the banner and shop views
 * in fields that those observers read. initView uses the lateinit adapter, so createAdapter must
 * run before it. getShareElementView maps a LiveModel back to its on-screen item view.
 */
package com.talbevia.live.activity.main.homepage.pages

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.BannerHolderCreator
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.pages.NewestFragment.GridItemDecoration
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvetro.Banner
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.widget.LoadingDialog
import com.tencent.TIMConversationType
import kotlinx.android.synthetic.main.fragment_home_sub_page.*

class HotHomePageFragment:BaseHomeSubPage<HomeSubPageViewModel>(){
    // Assigned from the header in initView; nullable so the banner observer does nothing if data
    // arrives before the header is built.
    internal var banner:Banner?=null
    private var loadingDialog:LoadingDialog?=null
    private lateinit var adapter: BaseQuickAdapter<LiveModel,BaseViewHolder>
    // Points at the shop entry so the shop switch observer can show or hide it.
    internal var switchView: View?=null
    private var cacheKey = ""

    // Error messages from the view model are ignored on this page.
    override fun showErrorMessage(value: String) {}
    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        super.lazyFetcher(savedInstanceState)
        // Both requests report back through the LiveData observers set up in observeLiveData.
        viewModel.getBanner()
        viewModel.getShopSwitch()
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        // Stored in the field because initView and getShareElementView work on this same instance.
        adapter = HotAnchorAdapter()
        return adapter
    }

    override fun observeLiveData() {
        super.observeLiveData()

        viewModel.bannerLiveData.observe(this, Observer {
            // Null emissions are skipped, so the banner keeps its previous data.
            it?.let {
                banner?.setData(it)
            }
        })

        viewModel.shopSwitchLiveData.observe(this, Observer {
            it?.let {
                // GONE, not INVISIBLE, so a switched-off shop entry takes no space in the header.
                switchView?.visibility=if (it.isSwitchs){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }
        })
    }


    override fun initView(rootView: View?) {
        super.initView(rootView)
        val gridLayoutManger= GridLayoutManager(context,2)
        recycler_view.layoutManager=gridLayoutManger


        // Passing recycler_view without attaching gives the header proper layout params; the
        // adapter adds it itself.
        val headerView=LayoutInflater.from(context)
                .inflate(R.layout.layout_hot_page_header,recycler_view,false)
        banner=headerView.findViewById(R.id.bannerView)

      banner?.run {
            val layoutParams=this.getFrameLayoutParams()
            // Only the bottom margin changes, to 2dp converted to pixels.
            layoutParams.bottomMargin=ViewUtil.dp2px(2f)
            this.setFrameLayoutParams(layoutParams)
        }

        val unionHallView=headerView.findViewById<View>(R.id.clAbourUnionHall)
        val rankingView=headerView.findViewById<View>(R.id.clPlatformRanking)
        val  shopView=headerView.findViewById<View>(R.id.clIntegralMall)
        switchView=shopView
        val activeView=headerView.findViewById<View>(R.id.clActive)

        banner?.setHolderCreator(BannerHolderCreator())
        // The header is added before the adapter is attached, so it sits at adapter position 0.
        adapter.addHeaderView(headerView)

        recycler_view.adapter=adapter
        recycler_view.addItemDecoration(GridItemDecoration())

        shopView.setOnClickListener {
            // The two empty subscribe handlers discard both the result and any error of this
            // statistics call.
            ReposityManager.getInstance().getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"2","jfsc").subscribe({}, {})
            val webModel=WebTransportModel()
            webModel.url=WebUrlConfig.WEB_MALL
            // The mall URL travels to the web screen inside the WebTransportModel under the key
            // "web_url_model".
            PRouter.navigate(context,ARouter.getInstance().build( "/web/web")
                    .withSerializable("web_url_model",webModel))
        }

        unionHallView.setOnClickListener {
            ReposityManager.getInstance().getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"2","ghdt").subscribe({}, {})
            // If isNormal() is true, the guild application list opens, tagged as coming from home.
            // Otherwise the guild's group chat opens, using the group id as peer.
            if(GuildInfoManager.isNormal()){
                PRouter.navigate(context,ARouter.getInstance().build( "/guild/ApplyGuildList").withString("from","home"))
            }else{
                    PRouter.navigate(context,
                            ARouter
                                    .getInstance()
                                    .build("/message/group_chat")
                                    .withSerializable("conv_type", TIMConversationType.Group)
                                    .withString("conv_peer", GuildInfoManager.getGroupId()))
            }
        }
        activeView.setOnClickListener {
            PRouter.navigate(context,"/main/ActiveActivity")
        }

        rankingView.setOnClickListener {
            ReposityManager.getInstance().getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"2","ptph").subscribe({}, {})
            PRouter.navigate(context,"/main/RankListActivity")
        }
    }


    // Scans the list for the first item whose cover equals data.cover, so with duplicate covers
    // the earliest wins. A match at list index 3 reads the item_hot view at adapter position 4,
    // past the header. Returns null when nothing matches.
    override fun getShareElementView(data: LiveModel): View? {
        return adapter.data.let {
                    for (index in 0..it.size - 1) {
                        val item = it[index]
                        if (item.cover == data.cover) {
                            // the header view takes adapter position 0
                            return adapter.getViewByPosition(recycler_view,
                                index + 1, R.id.item_hot)
                        }
                    }
                    null
        }
    }

    override fun getFromType(): String {
        // Tag identifying this page as the source type to the base class.
        return "rm"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
