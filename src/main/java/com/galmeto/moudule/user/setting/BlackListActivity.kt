/*
 * Shows the blacklist in a paged RecyclerView driven by SmartRefreshHelper, which calls fetchPage
 * to ask the view model for data. Results come back on three LiveData streams: a page updates the
 * paging cursor (pageIndex, sep) and goes to the helper, an error ends the refresh, and a
 * confirmed removal drops that entry from the adapter. pageIndex and sep are shared by
 * observeLiveData and fetchPage, so each request reuses the cursor from the previous response.
 */
package com.galmeto.moudule.user.setting

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BlackListModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.BlackListAdapter
import kotlinx.android.synthetic.main.activity_black_list.*

@Route(path = "/userCenter/BlackListActivity")
class BlackListActivity : BaseActivity<BlackListViewModel>() {
    private lateinit var adapter: BaseQuickAdapter<BlackListModel.ListBean, BaseViewHolder>
    private var pageIndex = 0
    private lateinit var smartRefreshHelper: SmartRefreshHelper<BlackListModel.ListBean>
    // Starts as the current time in seconds and is replaced by the server's seq after each
    // response.
    private var sep = System.currentTimeMillis() / 1000

    override fun observeLiveData() {
        viewModel.getBlackListLiveData().observe(this, Observer {
            it?.apply {
                // The response's inx and seq become the cursor for the next fetchPage call.
                pageIndex = inx
                sep = seq.toLong()
            }

            // A null response reaches the helper as a null list. After the helper updates the
            // adapter, the tip is hidden when the adapter is empty and shown otherwise.
            smartRefreshHelper.onFetchDataFinish(it?.list)
            if (adapter.data.isEmpty()) {
                tvBlackTip.visibility = View.GONE
            } else {
                tvBlackTip.visibility = View.VISIBLE
            }
        })

        viewModel.getBlackListErrorLiveData().observe(this, Observer {
            smartRefreshHelper.onFetchDataError()
        })

        viewModel.getCancelBlackLiveData().observe(this, Observer {
            // Removal works by equality with the emitted item, which is the same object taken from
            // adapter.data in the click handler.
            adapter.data.remove(it)
            adapter.notifyDataSetChanged()
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_black_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("黑名单")

        adapter = BlackListAdapter() as BaseQuickAdapter<BlackListModel.ListBean, BaseViewHolder>
        val layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = layoutManager

        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView, apiPageSize = 5, pageSize = 5, enableLoadMore = true) {
            fetchPage(it)
        }
        smartRefreshHelper.refresh()
        // Load-more is switched off on the layout after the first refresh has been started.
        refresh_layout.setEnableLoadMore(false)

        // A click on any child view of a row removes that row's user, because the clicked view is
        // not checked.
        adapter.setOnItemChildClickListener { _, view, position ->
            viewModel.removeFromBlacklist(adapter.data[position])
        }
    }

    // A zero offset means a fresh load, so paging restarts from the first page
    private fun fetchPage(offset: Int) {
        if (offset == 0) {
            pageIndex = 0
        }
        // sep is not reset on a fresh load, so even offset 0 sends the seq from the last response.
        viewModel.loadBlacklist(pageIndex, sep)
    }
}
