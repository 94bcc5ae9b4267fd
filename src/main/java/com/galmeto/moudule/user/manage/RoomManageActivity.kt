/*
 * Shows a refreshable list whose first row is the signed-in user, followed by the managers loaded
 * by the view model. Loading happens at start and on each pull to refresh. The observer then
 * rebuilds the whole list and hands it to the refresh helper. Row buttons open the admin setup,
 * mute and blacklist screens, and the last two pass that row's uid.
 */
package com.galmeto.moudule.user.manage

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.ManagerListAdapter

@Route(path = "/userCenter/roomManager")
class RoomManageActivity : BaseActivity<RoomManageViewModel>() {

    private lateinit var adapter: BaseQuickAdapter<ManagerModel, BaseViewHolder>

    private lateinit var smartRefreshHelper: SmartRefreshHelper<ManagerModel>

    /**
     * Clicks index this list by adapter position, so it must keep the same order as the rows
     * shown.
     */
    private var managerList = mutableListOf<ManagerModel>()

    override fun requestLayoutId() = R.layout.activity_room_manage

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("直播间管理")

        adapter = ManagerListAdapter() as BaseQuickAdapter<ManagerModel, BaseViewHolder>
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        // Starts the first load; the result arrives through the observer set in observeLiveData.
        viewModel.getManagerList()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            findViewById(R.id.recycler_view),
            findViewById(R.id.refresh_layout),
            findViewById(R.id.emptyView),
            0,
            0,
            false
        ) {

            // Refresh reloads the full list, not a next page, because the observer clears and
            // rebuilds managerList each time.
            viewModel.getManagerList()
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Opens the setup screen with no extra data, whichever row was tapped.
                R.id.tvSetManager -> {
                    //设置管理员
                    PRouter.navigate(this, "/userCenter/manage/setManager")
                }
                // Sends the tapped row's uid under the key roomUid; at position 0 this is the
                // signed-in user's own uid.
                R.id.tvDumbManage -> {
                    //禁言管理
                    PRouter.navigate(
                        this, ARouter.getInstance().build("/userCenter/manage/dumbManager")
                            .withString("roomUid", managerList[position].uid)
                    )
                }

                R.id.tvBlacklistManage -> {
                    //黑名单管理
                    PRouter.navigate(
                        this, ARouter.getInstance().build("/userCenter/manage/blacklistManager")
                            .withString("roomUid", managerList[position].uid)
                    )
                }
            }
        }
    }

    override fun observeLiveData() {
        viewModel.getManageLiveData().observe(this, Observer {

            // A null emission is ignored and leaves the current list as it was.
            if (it != null) {

                val selfManager = ManagerModel()
                // Throws if no user info is stored, because the result is force-unwrapped.
                selfManager.uid = UserInfoManager.getUserInfo()!!.uid
                selfManager.avatar = UserInfoManager.getUserInfo()!!.avatar
                selfManager.nickname = UserInfoManager.getUserInfo()!!.nickname

                // Clearing first makes each emission replace the list instead of adding to it;
                // e.g. two fetched managers give three rows, with self at index 0.
                managerList.clear()
                managerList.add(0, selfManager)
                managerList.addAll(it)
                //上拉拉取列表
                smartRefreshHelper.onFetchDataFinish(managerList)
            }
        })
    }
}
