/*
 * Shows a list of live rooms topped by a horizontal header strip of followed anchors, which swaps
 * with an empty-state image as the view model reports following data. createAdapter supplies the
 * main list adapter, initData builds the strip adapter, initView attaches both to views and sets
 * click handlers, and observeLiveData reacts to the view-model streams. The tab field holds the
 * value returned by getFromType; initView and onResume reset it, and only a tap on a strip item
 * changes it. gotoRoom chooses which list goes to the live room screen by where the tapped model
 * was found.
 */
package com.talbevia.live.activity.main.homepage.pages

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FollowPlayingAdapter
import com.talbevia.live.activity.main.homepage.adapter.RecommendAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.ycshareelement.YcShareElement
import com.hw.ycshareelement.transition.IShareElements
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.CommonTipDialogHelper
import java.io.Serializable

class FollowHomePageFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    /**
     * Assigned only in createAdapter, which must run before initView reads it, or the lateinit
     * access throws.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    private lateinit var recyFollows: RecyclerView
    private lateinit var ivNoFollow: ImageView
    /**
     * Default entry value, restored in initView and again on every onResume.
     */
    private var tab: String = "sjtj"
    private lateinit var followPlayingAdapter: FollowPlayingAdapter

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = RecommendAdapter()
        return adapter
    }

    fun setCurrentTab(tab: String) {
        this@FollowHomePageFragment.tab = tab
    }

    fun showGoinProhibitedTip(): String {
        return tab
    }

    /**
     * 进入页面的入口，1.随机推荐 2.关注更新
     */
    override fun getFromType(): String {
        return tab
    }

    /**
     * Requests the following list; the result comes back through followPlayingLiveData, observed
     * below.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        super.lazyFetcher(savedInstanceState)

        viewModel.loadFollowingList()
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // Null emissions are ignored; an empty list hides the strip and shows ivNoFollow, while a
        // non-empty one is copied with toList before the strip adapter gets it.
        viewModel.followPlayingLiveData.observe(this, Observer{
            if (it != null) {
                if (it.isEmpty()) {
                    recyFollows.visibility = View.GONE
                    ivNoFollow.visibility = View.VISIBLE
                } else {
                    recyFollows.visibility = View.VISIBLE
                    ivNoFollow.visibility = View.GONE
                    followPlayingAdapter.setNewData(it.toList())
                }
            }
        })


        viewModel.showYaMedalsLiveData.observe(this, Observer{
            if(it != null) {
                // context!! throws if a value arrives while the fragment is detached.
                CommonTipDialogHelper.showYaMedalsDialog(context!!, supportFM)
            }
        })
        // Each non-null model from followLiveData is handed to showSecretDialog, which updates
        // both lists.
        viewModel.followLiveData.observe(this, Observer{
            if(it != null) {
                showSecretDialog(it)
            }
        })
    }

    override fun initData(args: Bundle?) {
        super.initData(args)
        // Built here because initView attaches it to recyFollows, so initData has to run first.
        followPlayingAdapter = FollowPlayingAdapter()
        followPlayingAdapter.setEnableLoadMore(false)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        tab = "sjtj"
        val layoutManager = LinearLayoutManager(context)
        // Uses the fragment's own view through view!! rather than the rootView parameter.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // Inflated with attachToRoot false, since the header reaches the list through
        // addHeaderView below.
        val headerView = LayoutInflater.from(context).inflate(R.layout.layout_follow_header, view!!.findViewById<RecyclerView>(R.id.recycler_view), false)
        recyFollows = headerView.findViewById(R.id.recyFollows)
        ivNoFollow = headerView.findViewById(R.id.ivNoFollow)
        recyFollows.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyFollows.adapter = followPlayingAdapter

        adapter.addHeaderView(headerView)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // A tvFollow tap follows the anchor of that row; the result returns through
                // followLiveData.
                R.id.tvFollow -> {
                    val liveModel = adapter.data[position]
                    viewModel.followAnchor(liveModel)
                }
            }
        }
        followPlayingAdapter.setOnItemClickListener { _, view, position ->
            val liveModel = followPlayingAdapter.data[position]
            viewModel.enterRoom(liveModel)
            // The tab is switched only after enterRoom is requested, and onResume switches it
            // back.
            setCurrentTab("gz")
        }
    }



    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        tab = "sjtj"
    }

    private fun updateEmptyState() {
        if (adapter.data.isEmpty()) {
            //显示空提示
            recyFollows.visibility = View.GONE
            ivNoFollow.visibility = View.VISIBLE
        } else {
            recyFollows.visibility = View.VISIBLE
            ivNoFollow.visibility = View.GONE
        }

    }

    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // indexOf relies on LiveModel equality: a match at index 3 passes the whole main list,
        // while -1 falls back to the strip list.
        val index = adapter.data.indexOf(data.liveModel)
        val roomList = mutableListOf<LiveModel>()
        if (index >= 0) {
            roomList.addAll(adapter.data)
        } else {
            roomList.addAll(followPlayingAdapter.data)
        }


        val postcard = ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", getFromType())
            .withSerializable("ROOM_LIST", roomList as Serializable)
        // Shared element options and flags are added only when a view is returned for this model.
        if (getShareElementView(data.liveModel) != null) {
            postcard.withOptionsCompat(
                YcShareElement.a(
                    activity!!,
                    this as IShareElements
                )
            ).withFlags(123)
        }
        // Arrival needs no action; navigation errors are only logged.
        PRouter.navigate(context, postcard, object : PRouterCallBack {
            override fun onArrival() {
            }

            override fun onError(type: PRouterCallBack.TYPE?, msg: String?) {
                LogUtil.e(msg)
            }
        })
    }

    private fun showSecretDialog(data: LiveModel) {
        // Removes the model by equality, reloads the following list, then redraws both adapters.
        adapter.data.remove(data)
        //更新
        viewModel.loadFollowingList()
        adapter.notifyDataSetChanged()
        followPlayingAdapter.notifyDataSetChanged()

    }

    override fun getShareElementView(liveModel: LiveModel): View? {
        return null
    }

    override fun showErrorMessage(value: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
