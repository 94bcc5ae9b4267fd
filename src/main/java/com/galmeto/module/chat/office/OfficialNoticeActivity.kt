/*
 * Shows official notices in a RecyclerView that loads page by page through pull-to-refresh. Each
 * refresh calls viewModel.markRead with the current page. The observed LiveData then delivers that
 * batch, which is sorted by init_time and inserted at the top of the adapter. The page counter is
 * shared by the refresh listener and the observer, and it only advances after a non-empty batch.
 * Tapping an item's contentView opens its href in a web screen.
 */
package com.galmeto.module.chat.office

import androidx.lifecycle.Observer
import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.module.chat.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.chat_official_message_list.*
import java.io.Serializable

@Route(path = "/message/official")
class OfficialNoticeActivity : BaseActivity<OfficialViewModel>() {
    private val officialAdapter by lazy {
        OfficialMessageAdapter()
    }
    /**
     * Next page number passed to markRead; starts at 1 and goes up once per non-empty batch.
     */
    private var page = 1
    override fun observeLiveData() {
        viewModel.OfficialMsgBeanLiveData.observe(this, Observer<List<OfficialMsgBean>> { it ->
            if (it != null) {
                // A null list counts as a failed refresh (see the else branch), while a non-null
                // list, even an empty one, ends the refresh as successful.
                refreshLayout.finishRefresh(true)
                if (!it.isEmpty()) {
                    // Sorts ascending by init_time, so with times 3000 and 1000 the comparator
                    // returns 2000 and the 1000 item comes first.
                    val tempList = it.sortedWith(Comparator { o1, o2 ->
                        (o1.init_time - o2.init_time).toInt()
                    })
                    // Inserting at index 0 puts each fetched batch above the rows already shown,
                    // so pulling down reveals it on top.
                    officialAdapter.addData(0, tempList)
                    if (page == 1) {
                        // On the first page, jump to the last row once layout has run, so the
                        // newest notice is visible.
                        officialRv.post {
                            officialRv.scrollToPosition(officialAdapter.itemCount - 1)
                        }
                    } else {
                        // After a prepend of 10 rows, the row that was previously on top now sits
                        // at index 10, so scrolling there keeps the view in place.
                        officialRv.post {
                            officialRv.scrollToPosition(tempList.size)
                        }
                    }
                    page++
                } else {

                    // An empty batch means there is nothing further, so load-more is disabled and
                    // page is not advanced.
                    refreshLayout.setEnableLoadMore(false)
                }
            } else {
                refreshLayout.finishRefresh(false)
            }
        })

    }

    override fun requestLayoutId(): Int {
        return R.layout.chat_official_message_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        // The adapter shows this view while it has no items.
        var emptyView = mInflater.inflate(R.layout.chat_message_emptyview, null) as TextView
        emptyView.setText("还没有收到过官方公告")
        officialAdapter.setEmptyView(emptyView)
        officialRv.layoutManager = LinearLayoutManager(this)
        officialRv.adapter = officialAdapter
        officialRv.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (view!!.id == R.id.contentView) {
                    // Only taps on contentView act, and items with an empty href are ignored.
                    val tempItem = officialAdapter.getItem(position) as OfficialMsgBean?
                    if (tempItem != null&&!TextUtils.isEmpty(tempItem.href)) {
                        val model =WebTransportModel().also {
                            it.title="公告详情"
                            it.url=tempItem.href
                        }
                        val postcard=ARouter.getInstance().build("/web/web").withSerializable("web_url_model",model as Serializable)
                        PRouter.navigate(this@OfficialNoticeActivity,postcard)
                    }

                }
            }
        })
        officialRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the last adapter position gets a 10dp bottom inset.
                val itemCount = (parent?.layoutManager as LinearLayoutManager).itemCount
                if (parent!!.getChildAdapterPosition(view) == itemCount - 1) {
                    outRect?.bottom = ViewUtil.dp2px(10f)
                }
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.markRead(page)
            }
        })


        // Triggers onRefresh at startup, so page 1 loads without user action.
        refreshLayout.autoRefresh()
    }

}
