package com.galmeto.base.refresh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 下拉刷新 / 上拉加载的列表助手。
 *
 * 刷新时以页号 0 调 [fetchData]，加载更多时以下一页的页号调它；
 * 数据回来后调 [onFetchDataFinish]（第 0 页替换列表，其余追加），出错调 [onFetchDataError]。
 *
 * @param apiPageSize 接口一页的条数：返回不足这个数就没有更多了（0 表示不分页）
 * @param pageSize 列表至少有这么多条时才允许上拉加载（0 表示不限）
 * @param enableLoadMore 是否允许上拉加载
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    private val emptyView: View?,
    private val apiPageSize: Int,
    private val pageSize: Int,
    private val enableLoadMore: Boolean,
    private val fetchData: (Int) -> Unit
) {

    private var currentPage = 0
    private var loadingPage = 0

    init {
        refreshLayout.setEnableLoadMore(enableLoadMore)
        refreshLayout.setOnRefreshListener { fetch(0) }
        refreshLayout.setOnLoadMoreListener { fetch(currentPage + 1) }
        // 列表增删时空视图跟着数据走
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateEmptyView()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
        })
    }

    /**
     * 重新加载第一页
     */
    fun refresh() {
        if (!refreshLayout.autoRefresh()) {
            fetch(0)
        }
    }

    fun onFetchDataFinish(list: List<T>?) {
        val data = list ?: emptyList()
        if (loadingPage == 0) {
            adapter.setNewData(list)
            recyclerView.scrollToPosition(0)
            refreshLayout.finishRefresh(true)
            refreshLayout.setNoMoreData(false)
        } else {
            adapter.addData(data)
            refreshLayout.finishLoadMore(true)
        }
        currentPage = loadingPage
        val noMore = apiPageSize <= 0 || data.size < apiPageSize
        if (enableLoadMore) {
            val enough = pageSize <= 0 || adapter.data.size >= pageSize
            refreshLayout.setEnableLoadMore(enough)
            if (noMore) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        updateEmptyView()
    }

    fun onFetchDataError() {
        if (loadingPage == 0) {
            refreshLayout.finishRefresh(false)
        } else {
            refreshLayout.finishLoadMore(false)
        }
        loadingPage = currentPage
        updateEmptyView()
    }

    private fun fetch(page: Int) {
        loadingPage = page
        fetchData(page)
    }

    private fun updateEmptyView() {
        emptyView?.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
