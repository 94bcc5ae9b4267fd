/*
 * Shows a PK ranking list with a header that holds Today and Yesterday tabs and a featured
 * viewer–anchor pair. initData creates the adapter, and initView attaches it, inflates the header
 * and requests the ranking for selectedType. The LiveData observer then binds the header pair and
 * replaces the list. Tapping a tab restyles both tabs, switches selectedType and requests again.
 * Each scroll reports a 0–1 header progress value to scrollCallback.
 */
package com.talbevia.live.activity.ranklist

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talbevia.live.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.bean.common.CommonParseModel

class PKRankListFragment : BaseFragment<RankingListViewModel>(), View.OnClickListener {
    companion object {
        fun createInstance(): PKRankListFragment {
            val fragment = PKRankListFragment()

            return fragment
        }
    }

    private lateinit var tvToday: TextView
    private lateinit var tvYesterday: TextView
    private lateinit var tvViewerName: TextView
    private lateinit var tvViewerNum: TextView
    private lateinit var tvAnchorName: TextView
    private lateinit var tvAnchorNum: TextView
    private lateinit var ivViewerAvatar: ImageView
    private lateinit var ivAnchorAvatar: ImageView
    private lateinit var rlHeaderRoot: RelativeLayout
    lateinit var rankListAdapter: PKRankListAdapter
    /**
     * Called on every scroll event with a fraction of 0 or more, which dispatchScrollProgress
     * snaps to 1.0 once it goes past 0.8.
     */
    var scrollCallback: ((Float) -> Unit)? = null
    val dailyTag = "daily"
    val yesterdayTag = "yesterday"
    /**
     * Passed to loadPkRank. It starts as the daily tag and is changed only by the tab clicks.
     */
    var selectedType: String = dailyTag
    val rankList = arrayListOf<PKRankModel.ListBean>()

    override fun requestLayoutId(): Int {
        return R.layout.fragment_pk_rank_lsit
    }

    override fun observeLiveData() {
        // Observed with the fragment as owner. Null values are ignored, and each non-null result
        // updates the header and the list together.
        viewModel.pkRankLiveData.observe(this, Observer { pkRankModel: CommonParseModel<PKRankModel>? ->
            if (pkRankModel != null) {
                val castellanBean = pkRankModel.data.castellanList

                bindCastellanHeader(castellanBean)
                // setNewData replaces the whole list, so switching tabs leaves no rows from the
                // previous day behind.
                rankListAdapter.setNewData(pkRankModel.data.list)
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {
        rankListAdapter = PKRankListAdapter()
        // Load-more is off, so each response is treated as the complete list.
        rankListAdapter.setEnableLoadMore(false)
    }

    override fun initView(rootView: View?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = rankListAdapter
        // The header must be created before the first load, because bindCastellanHeader uses the
        // lateinit views that createHeaderView assigns.
        rankListAdapter.setHeaderView(createHeaderView())
        loadRankData()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                dispatchScrollProgress()
            }
        })
    }

    private fun createHeaderView(): View {
        // flContent is passed only for layout params. attachToRoot is false because the adapter
        // adds the header to the list itself.
        val headerView = LayoutInflater.from(context).inflate(
            R.layout.header_pk_rank_list,
            requireView().findViewById<FrameLayout>(R.id.flContent), false
        )
        tvToday = headerView.findViewById(R.id.tvToday)
        tvYesterday = headerView.findViewById(R.id.tvYesterday)
        tvViewerName = headerView.findViewById(R.id.tvViewerName)
        tvViewerNum = headerView.findViewById(R.id.tvViewerNum)
        tvAnchorName = headerView.findViewById(R.id.tvAnchorName)
        tvAnchorNum = headerView.findViewById(R.id.tvAnchorNum)

        ivViewerAvatar = headerView.findViewById(R.id.ivViewerAvatar)
        ivAnchorAvatar = headerView.findViewById(R.id.ivAnchorAvatar)
        rlHeaderRoot = headerView.findViewById(R.id.rlHeaderRoot)
        tvToday.setOnClickListener(this)
        tvYesterday.setOnClickListener(this)
        return headerView
    }

    private fun bindCastellanHeader(bean: PKRankModel.CastellanListBean) {
        // An empty auid hides the featured block and skips all binding, so old avatars stay in
        // views that are hidden.
        if (TextUtils.isEmpty(bean.auid)) {
            rlHeaderRoot.visibility = View.GONE
            return
        }
        rlHeaderRoot.visibility = View.VISIBLE
        ImageLoader.with(context)
            .setUrl(bean.uid_avatar)
            .setLoadingRes(R.drawable.default_circle_small)
            .setFallbackRes(R.drawable.default_circle_small)
            .setTransformation(CircleCrop())
            .into(ivViewerAvatar)


        ImageLoader.with(context)
            .setUrl(bean.auid_avatar)
            .setLoadingRes(R.drawable.default_circle_small)
            .setFallbackRes(R.drawable.default_circle_small)
            .setTransformation(CircleCrop())
            .into(ivAnchorAvatar)

        tvViewerName.text = bean.uid_nickname
        tvAnchorName.text = bean.auid_nickname

    }


    override fun onClick(v: View?) {
        // Tapping the tab that is already selected still restyles it and loads again.
        when (v) {
            tvToday -> {
                highlightTab(tvToday, tvYesterday)
                selectedType = dailyTag
                loadRankData()
            }
            tvYesterday -> {
                highlightTab(tvYesterday, tvToday)
                selectedType = yesterdayTag
                loadRankData()
            }
        }

    }

    fun highlightTab(clickView: TextView, view: TextView) {
        // The tapped tab gets the white rounded background. The other tab's background is cleared
        // to transparent.
        clickView.setBackgroundResource(R.drawable.bg_btn_white_6radius)
        clickView.setTextColor(resources.getColor(R.color.color_414D92))
        view.setTextColor(resources.getColor(R.color.color_99FFFFFF))
        view.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    // Reports the header scroll progress (capped to 1 above 0.8) to the callback
    fun dispatchScrollProgress() {
        val scrollY = computeScrollOffset()
        // The 440 here matches the cap in computeScrollOffset. For example, 220 gives 0.5, 352
        // gives 0.8 and stays 0.8, and 353 gives about 0.802, which becomes 1.0.
        val offset = scrollY / 440f * 1.0
        val fraction = if (offset > 0.8) 1.0 else offset
        scrollCallback?.invoke(fraction.toFloat())

    }

    fun computeScrollOffset(): Int {
        // Returns 0 when there is no view, no layout manager, or a layout manager that is not
        // linear.
        val view = this.view?.findViewById<RecyclerView>(R.id.recycler_view) ?: return 0
        if (view.layoutManager == null) return 0

        val lm = view.layoutManager
        if (lm is LinearLayoutManager) {
            // Position 0 is the adapter header.
            val pos = lm.findFirstVisibleItemPosition()
            val c = lm.findViewByPosition(pos)
            val itemHeight = c!!.height
            // Once the header has scrolled off, the offset is reported as the full 440.
            if (pos > 0) return 440
            // pos is 0 here, so this is -c.top. A header whose top is at -120 gives 120.
            return pos * itemHeight - c.top
        }
        return 0
    }


    private fun loadRankData() {
        // The result arrives through the pkRankLiveData observer, not through a return value.
        viewModel.loadPkRank(selectedType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
