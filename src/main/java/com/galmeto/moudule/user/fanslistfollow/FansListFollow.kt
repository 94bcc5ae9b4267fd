/*
 * Shows a paged list of either the fans or the followed users of one uid, lets each row be
 * followed or unfollowed, and opens a user's home page from the row's cover. ARouter fills type
 * and uid. initView builds the adapter and a SmartRefreshHelper, whose page callback runs
 * loadPage, which asks the view model for the matching list. Pages come back through the listener
 * set in observeLiveData and are handed to the helper. A follow click goes to
 * viewModel.followUser, and the followLiveData observer then flips that row's flag and redraws the
 * row.
 */
package com.galmeto.moudule.user.fanslistfollow

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FansFollowAdapter
import kotlinx.android.synthetic.main.fanslistfollow.*

@Route(path = "/userCenter/FansFollow")
class FansListFollow : BaseActivity<FansListFollowViewModel>() {
    // The row adapter is shared by the refresh helper, the child-click listener and the follow
    // observer; its data holds the CpncernModel rows.
    private lateinit var listData: FansFollowAdapter
    private lateinit var smartRefreshHelper: SmartRefreshHelper<CpncernModel>

    // Set by the router: 0 loads fans and 1 loads followed users; any other value makes loadPage
    // request nothing.
    @JvmField
    @Autowired
    var type:Int =0

     // Optional. A value of 0 or less is replaced by the signed-in user's id in initView.
     @JvmField
    @Autowired(required = false)
    var uid:Int =0

    override fun requestLayoutId() = R.layout.fanslistfollow

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Injection must run before type and uid are read below, or both keep their default of 0.
        ARouter.getInstance().inject(this)

        if(uid<=0){
            uid =  UserInfoManager.getUserId()
        }
        val linearLayoutManager = LinearLayoutManager(this)
        listData = FansFollowAdapter()
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = listData
        smartRefreshHelper = SmartRefreshHelper(listData as BaseQuickAdapter<CpncernModel, *>, recycler_view, refresh_layout,emptyView, 10, 0, true) {
            // The helper's page value is passed on plus one, so a value of 0 requests page 1.
            loadPage(it + 1)
        }

        // Starts the first load through the callback above.
        smartRefreshHelper.refresh()
        listData.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            val model = listData.data[position] as? CpncernModel ?: return@OnItemChildClickListener
            when {
                view.id == R.id.tvFollow -> {
                    // The row's current flag picks the request: true sends "cancel" and false
                    // sends "follow". The flag itself changes only when followLiveData reports
                    // success.
                    val type =if (( listData.data[position] as CpncernModel).isIs_concern) "cancel" else "follow"
                    viewModel.followUser( listData.data[position] as CpncernModel, type)
                }
                view.id == R.id.ivCover ->{
                    PRouter.navigate(this, ARouter.getInstance().build("/userCenter/userHome").withInt("uid",Integer.parseInt(model.uid)))
                }
            }
        }
    }
    override fun setViewData(savedInstanceState: Bundle?) {

    }
    override fun observeLiveData() {
        // Only the list is forwarded; npi is not used here.
        viewModel.setListener(object : FansListFollowViewModel.FollowFansListner{
            override fun onFetchDataFinish(npi: Int, list: List<CpncernModel>) {
                smartRefreshHelper.onFetchDataFinish(list)
            }

            override fun onFetchDataError() {
                smartRefreshHelper.onFetchDataError()
            }
        })
        viewModel.followLiveData.observe(this, Observer {
            it?.let {
                // indexOf finds the row equal to the model that was passed to followUser.
                val indexOf = listData.data.indexOf(it.cpncernModel)
                // 列表已刷新、该条目不在时跳过
                if (indexOf < 0) return@let
                // The flag is toggled in place and only that row is redrawn, instead of reloading
                // the page.
                val is_concern = (listData.data[indexOf] as CpncernModel).isIs_concern
                (listData.data[indexOf] as CpncernModel).isIs_concern = !is_concern
                listData.notifyItemChanged(indexOf)
            }
        })
    }

    // The title is set again on every page load, from the same type that picks the request.
    fun loadPage(page: Int) {
        // type  0 粉丝 1 关注
        when(type){
            0 -> {
               setTitle(getString(R.string.fans))
               viewModel.loadFansList(uid, page)
            }
            1 -> {
                setTitle(getString(R.string.follow))
                viewModel.loadConcernList(uid, page)
            }
        }
    }
}
