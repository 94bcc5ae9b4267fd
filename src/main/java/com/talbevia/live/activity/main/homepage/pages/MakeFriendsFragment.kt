/*
 * Home sub-page fragment that lists LiveModel entries in a vertical RecyclerView through
 * MakeFriendsAdapter, spaced by a custom item decoration. createAdapter stores the adapter in a
 * lateinit field that initView then attaches, so createAdapter must run before initView.
 * getShareElementView maps a LiveModel back to its on-screen view by matching cover values.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MakeFriendsAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import kotlinx.android.synthetic.main.fragment_home_sub_page.*

class MakeFriendsFragment:BaseHomeSubPage<HomeSubPageViewModel>(){
    // Assigned only in createAdapter; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter: BaseQuickAdapter<LiveModel,BaseViewHolder>
    override fun showErrorMessage(value: String) {

    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter=MakeFriendsAdapter()
        return adapter
    }

    override fun getFromType(): String {
        return "xr"
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        val layoutManager= LinearLayoutManager(context)
        recycler_view.adapter=adapter
        recycler_view.layoutManager=layoutManager
        recycler_view.addItemDecoration(LineItemDecoration())
    }

    class LineItemDecoration:RecyclerView.ItemDecoration(){
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Views with a negative layout position get no offsets from this decoration.
            if((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition<0) return
            val margin=ViewUtil.dp2px(5f)
            // Horizontal inset is double the vertical one: with margin 10px, left and right get
            // 20px, top and bottom 10px, so neighbouring items sit 20px apart.
            outRect.set(margin*2,margin,margin*2,margin)
        }
    }

    override fun getShareElementView(data: LiveModel): View? {
        return adapter.data.let {
                    for (index in 0..it.size - 1) {
                        val item = it[index]
                        // The first item with an equal cover wins, and its index serves as the
                        // adapter position; the return exits the whole method, not just the let
                        // block.
                        if (item.cover == data.cover) {
                            return adapter.getViewByPosition(recycler_view,
                                index , R.id.item_make_friends)
                        }
                    }
        // Reached when nothing matches or the list is empty, so the method yields null.
        null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
