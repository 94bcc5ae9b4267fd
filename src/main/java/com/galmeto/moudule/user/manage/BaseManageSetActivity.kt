/*
 * Shared base for room-manager setting screens. setViewData builds the adapter and list, runs the
 * subclass hooks, and creates the pull-to-refresh helper, whose reload action calls loadData. Full
 * loads and search results replace managerList wholesale, while delete and add events change the
 * adapter's data directly. Subclasses supply initEvents, loadData and the handler for item clicks.
 */
package com.galmeto.moudule.user.manage

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.ManagerSettingListAdapter

import kotlinx.android.synthetic.main.activity_setting_manage.*

//房间管理-设置
abstract class BaseManageSetActivity<T : ManageSetViewModel> : BaseActivity<T>() {

    // The click listener indexes this list by adapter position; it is cleared and refilled on
    // every load or search result.
    private var managerList: MutableList<ManagerModel> = mutableListOf()
    lateinit var adapter: BaseQuickAdapter<ManagerModel, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<ManagerModel>

    override fun observeLiveData() {
        viewModel.manageLiveData.observe(this, Observer {
            it?.let {
                managerList.clear()
                managerList.addAll(it)
                adapter.setNewData(managerList)
                adapter.notifyDataSetChanged()

                // After each full load, the new list is reported to the refresh helper.
                smartRefreshHelper.onFetchDataFinish(managerList)

            }
        })
        viewModel.searchLModeliveData.observe(this, Observer {
            it?.let {
                managerList.clear()
                managerList.addAll(it)
                adapter.setNewData(managerList)
                adapter.notifyDataSetChanged()
                smartRefreshHelper.onFetchDataFinish(managerList)
                // The toast appears only for an empty search, after the list has already been
                // emptied.
                if (it.isEmpty()) {
                    ToastUtil.makeShortText(this, "搜索无结果")
                }
            }
        })
        viewModel.delModelLiveData.observe(this, Observer {
            adapter.data.remove(it)
            adapter.notifyDataSetChanged()
        })
        viewModel.addModelLiveData.observe(this, Observer {
            // A null add event throws here.
            adapter.addData(it!!)
            adapter.notifyDataSetChanged()
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_setting_manage
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)

        // The cast lets the base class handle the adapter as a list of ManagerModel items.
        adapter = ManagerSettingListAdapter() as BaseQuickAdapter<ManagerModel, BaseViewHolder>
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            onManagerItemClick(managerList[position])
        })

        // initEvents runs after the adapter exists but before the RecyclerView is attached to it.
        initEvents()
        val manager = LinearLayoutManager(this)
        recycler_view.layoutManager = manager
        recycler_view.adapter = adapter

        loadData()

        // The trailing lambda is the helper's reload action, which requests the data again.
        smartRefreshHelper = SmartRefreshHelper(
            adapter, recycler_view, refresh_layout,
                emptyView, 0, 0, false
        ) {
            loadData()
        }
    }

    abstract fun initEvents()

    // Receives the managerList entry at the position of the tapped child view.
    abstract fun onManagerItemClick(model: ManagerModel)

    abstract fun loadData()

}
