/*
 * Shows pending guild applications in a pull-to-refresh list. A refresh calls
 * viewModel.loadApplyList, and applyListLiveData then replaces the adapter data and ends the
 * refresh. The refuse and agree buttons call dealApply with 0 or 1, and applyResultLiveData
 * removes the handled application from the list. An auto refresh posted during setup loads the
 * list the first time.
 */
package com.galmeto.module.chat.guildapply

import androidx.lifecycle.Observer
import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.module.chat.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.chat_guildapply_message_list.*

@Route(path = "/message/guild_apply")
class GuildApplyListActivity: BaseActivity<GuildApplyViewModel>(){

    private val mAdapter by lazy{
        GuildApplyAdapter()
    }

    override fun observeLiveData() {
        viewModel.applyListLiveData.observe(this, Observer<List<ApplyMemberModel>> { it ->
            mAdapter.setNewData(it)
            // Posted so the scroll runs after the new data is laid out, which lands the view on
            // the last item.
            guildApplyRv.post{guildApplyRv.scrollToPosition(mAdapter.itemCount - 1)}
            refreshLayout.finishRefresh(true)
        })
        viewModel.applyResultLiveData.observe(this, Observer<ApplyMemberModel> {
            // Finds the handled item by equality with the entries in the current adapter data.
            mAdapter.remove(mAdapter.data.indexOf(it))
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.chat_guildapply_message_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        var emptyView: TextView = mInflater.inflate(R.layout.chat_message_emptyview, null) as TextView
        emptyView.setText("暂时还没有公会申请哦")
        mAdapter.setEmptyView(emptyView)
        guildApplyRv.setLayoutManager(LinearLayoutManager(this))
        guildApplyRv.adapter = mAdapter
        // Child clicks arrive through this touch listener and match the button ids that the view
        // holder registered.
        guildApplyRv.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = this@GuildApplyListActivity.mAdapter.getItem(position)
                item?.let{
                    // A tap on refuseBtn passes 0 to dealApply, and a tap on agreeBtn passes 1.
                    if(view!!.id == R.id.refuseBtn){
                        viewModel.dealApply(it, 0)
                    }else if(view.id == R.id.agreeBtn){
                        viewModel.dealApply(it, 1)
                    }
                }
            }
        })
        // extra bottom spacing below the last item
        guildApplyRv.addItemDecoration(object: RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val layoutManager = parent?.layoutManager as LinearLayoutManager
                val itemCount = layoutManager.itemCount
                val itemPosition = parent?.getChildAdapterPosition(view)

                // Only the final adapter position gets the 10dp bottom offset; with 5 items, only
                // position 4 is padded.
                if(itemPosition == itemCount - 1){
                    outRect?.bottom = ViewUtil.dp2px(10f)
                }
            }

        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                viewModel.loadApplyList()
            }
        })
        // Posted so that it runs once the layout is attached; after the 100 ms delay, onRefresh
        // fires and calls loadApplyList.
        refreshLayout.post { refreshLayout.autoRefresh(100) }
    }
}
