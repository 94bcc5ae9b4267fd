/*
 * Shows live rooms in a three-column grid by handing a NewestAdapter to BaseHomeSubPage, which
 * loads and supplies the LiveModel data. createAdapter stores the adapter in a field that initView
 * and getShareElementView read later, so it must run before either of them. initView sets up the
 * grid, gives it 6dp side margins and adds a decoration that puts equal padding around every cell.
 * getShareElementView maps a LiveModel back to its on-screen cell by comparing cover values.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.NewestAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel

class NewestFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * Assigned only in createAdapter. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = NewestAdapter()
        return adapter
    }


    override fun initView(rootView: View?) {
        super.initView(rootView)
        // Three columns. GridItemDecoration's spacing assumes this count.
        val layoutManager = GridLayoutManager(context, 3)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        // The cast assumes the RecyclerView's parent is a FrameLayout. Any other parent makes it
        // throw ClassCastException.
        val layoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
        layoutParams.marginStart = ViewUtil.dp2px(6f)
        layoutParams.marginEnd = ViewUtil.dp2px(6f)
        recyclerView.layoutParams = layoutParams
        recyclerView.addItemDecoration(GridItemDecoration())
    }

    override fun showErrorMessage(value: String) {
        //do nothing
    }

    /**
     * The first item whose cover equals data.cover wins. The method returns its item_news view,
     * which is null if that row has no bound holder. It returns null when no cover matches.
     */
    override fun getShareElementView(data: LiveModel): View? {
        val adapterData = adapter.data
        for (index in adapterData.indices) {
            val liveModel = adapterData[index]
            if (liveModel.cover == data.cover) {
                return adapter.getViewByPosition(
                    view?.findViewById<RecyclerView>(R.id.recycler_view),
                    index,
                    R.id.item_news
                )
            }

        }
        return null
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition
            // Views without a valid layout position get no offsets.
            if (position < 0) {
                return
            }

            val left = ViewUtil.dp2px(4f)
            val top = ViewUtil.dp2px(5f)
            val right = ViewUtil.dp2px(10f)
            val index = position % 3
            // Every cell gets 4dp on the left and right and 5dp on the top and bottom. Two
            // neighbouring cells are therefore 8dp apart across and 10dp apart down, and the outer
            // columns sit 4dp inside the 6dp list margins.
            outRect.set(left, top, left, top)
        }

    }


    /**
     * Fixed type string returned to the base page. Its meaning is set by the code that reads it.
     */
    override fun getFromType(): String {
        return "zx"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
