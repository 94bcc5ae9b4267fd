/*
 * Shows a ranking screen: three top entries in a header view and the remaining entries in a
 * RecyclerView list, filled from RankingListViewModel. newInstance stores posi in the arguments,
 * initData reads it and builds the adapter, and initView wires the header, clicks and scrolling
 * before issuing the first request. Each reload goes through requestData with the current posi and
 * type, and observeLiveData splits each result between header and list. Scrolling is turned into a
 * 0 to 1 progress value for whoever sets scrollListener.
 */
package com.talbevia.live.activity.ranklist

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup

import com.talbevia.live.R
import com.talbevia.live.widght.RankHeadTopView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

import kotlinx.android.synthetic.main.fragment_rank_lsit.*

class RankListFragment : BaseFragment<RankingListViewModel>() {

    companion object {

        const val CONSUME = "consume"

        const val SPEND = "spend"

        const val FAMILY = "family"

        const val DAILY = "daily"

        const val WEEK = "week"

        const val MONTH = "month"

        const val TOTAL = "total"

        /**
         * Bundle key shared by newInstance, which writes posi under it, and initData, which reads
         * it back.
         */
        private var KEY_POSI = "posi"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment RankListFragment.
         */
        fun newInstance(posi: String): RankListFragment {
            val bundle = Bundle()
            val fragment = RankListFragment()
            bundle.putString(KEY_POSI, posi)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Built in initData; initView attaches it to the RecyclerView, so initData must run first or
    // this lateinit access throws.
    lateinit var rankListAdapter: RankListAdapter

    // Stays empty when no arguments are present; passed to the adapter, to header.setRankType and
    // to every loadRankList call.
    var posi = ""

    // Period sent with each request; the header radio group switches it among TOTAL, DAILY, WEEK
    // and MONTH.
    var type = DAILY//今日周 月

    lateinit var header: RankHeadTopView

    // Receives the scroll progress from notifyScrollProgress, a value from 0 up to 1.
    var scrollListener: ((Float) -> Unit)? = null

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
        viewModel.rankListLiveData.observe(this, Observer {
            it?.let {
                // Copied so that removing the top three entries leaves it.data untouched.
                var list = ArrayList(it.data)
                var m1: RankingListModel? = null
                var m2: RankingListModel? = null
                var m3: RankingListModel? = null
                // Each block takes the next entry only if one is left: 5 entries give m1, m2, m3
                // and a list of 2; 2 entries leave m3 null and an empty list.
                if (!list.isEmpty()) {
                    m1 = list[0]
                    list.removeAt(0)
                }
                if (!list.isEmpty()) {
                    m2 = list[0]
                    list.removeAt(0)
                }
                if (!list.isEmpty()) {
                    m3 = list[0]
                    list.removeAt(0)
                }
                header.bindRanks(m1, m2, m3, it.is_set_btn)

                // Replaces the whole list, so entries from an earlier period or type are dropped.
                rankListAdapter.setNewData(list)
            }
        })

        viewModel.rankListLiveErrorData.observe(this, Observer { })
    }

    override fun initData(argments: Bundle?) {
        if (argments != null) {
            posi = argments.getString(KEY_POSI)
        }
        rankListAdapter = RankListAdapter(posi)
        rankListAdapter.setEnableLoadMore(false)
    }

    override fun initView(rootView: View?) {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = rankListAdapter

        // Inflated against flContent for layout params but not attached; setHeaderView places it
        // at adapter position 0.
        header = LayoutInflater.from(context).inflate(R.layout.layout_ranking_header, flContent, false) as RankHeadTopView
        rankListAdapter.setHeaderView(header)
        // Any other checked id keeps the current type, yet requestData still reloads.
        header.checkedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            type = when (checkedId) {
                com.fanqie.live.R.id.rbAll -> {
                    TOTAL
                }
                com.fanqie.live.R.id.rbDay -> {
                    DAILY
                }
                com.fanqie.live.R.id.rbWeek -> {
                    WEEK
                }
                com.fanqie.live.R.id.rbMonth -> {
                    MONTH
                }
                else -> {
                    type
                }
            }
            requestData()
        }
        // Returning false rejects the toggle; returning true accepts it before the server call has
        // finished.
        header.hideRankListener = object : RankHeadTopView.HideRankChangeListener {
            @SuppressLint("CheckResult")
            override fun onHideRankToggle(hid: Boolean): Boolean {
                var userInfo = UserInfoManager.getUserInfo()
                val vipLevel = userInfo?.vip?.level
                // The level is a string parsed as a number: an empty level or "5" shows the toast
                // and returns false, while "6" goes on.
                if (TextUtils.isEmpty(vipLevel) || vipLevel!!.toDouble() < 6) {
                    ToastUtil.makeShortText(activity, "侯爵及以上可隐藏排名")
                    return false
                }
                // On success both calls reload the ranking; on failure only a RenovaceException
                // shows its message and anything else is ignored.
                if (hid) {
                    com.quararen.frame.mvvm.architecture.ReposityManager.getInstance()
                            .getRepository(LiveReposity::class.java).setHideRank(UserInfoManager.getUserId(), "spendChart", "")
                            .subscribe({
                                requestData()
                            }, {
                                if (it is RenovaceException) {
                                    ToastUtil.makeShortText(activity, it?.message)
                                }
                            })
                } else {
                    com.quararen.frame.mvvm.architecture.ReposityManager.getInstance()
                            .getRepository(LiveReposity::class.java).cancelHideRank(UserInfoManager.getUserId(), "spendChart", "")
                            .subscribe({
                                requestData()
                            }, {
                                if (it is RenovaceException) {
                                    ToastUtil.makeShortText(activity, it?.message)
                                }
                            })
                }
                return true
            }
        }
        // Opens the tapped top entry's user home, passing its uid converted to Int.
        header.onTopClick = {
            PRouter.navigate(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", it.uid.toInt()), null)
        }
        // The index is into the adapter's data, which holds only the entries after the top three.
        rankListAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val item = rankListAdapter.data[i];
            PRouter.navigate(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", item.uid.toInt()), null)
        })

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                notifyScrollProgress()
            }
        })

        // Set before the first request so the header matches the ranking kind given by posi.
        header.setRankType(posi)
        requestData()
    }

    // With a threshold of 440, an offset of 220 gives 0.5 and 352 gives exactly 0.8, which is
    // kept; 400 gives about 0.91, which snaps to 1.0, as does any position past the first item.
    fun notifyScrollProgress() {
        var scrollOffset = getScrollOffset()
        val offsetThreshold = 440f
        var progress = (scrollOffset / offsetThreshold) * 1.0
        if (progress > 0.8) {
            progress = 1.0
        }
        scrollListener?.invoke(progress.toFloat())
    }


    // While item 0, the header, is first visible, pos * itemHeight is 0, so the result is minus
    // its top: a top of -100 gives 100. With no LinearLayoutManager the offset is 0.
    fun getScrollOffset(): Int {
        val layoutManager = recycler_view?.layoutManager
        if (layoutManager == null || layoutManager !is LinearLayoutManager) {
            return 0
        }
        val pos = layoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView = layoutManager.findViewByPosition(pos)
        val itemHeight = firstVisiableChildView!!.height
        if (pos > 0) {
            // Past the first item the offset counts as the full threshold
            return 440
        }
        return (pos) * itemHeight - firstVisiableChildView.top
    }

    // Every reload uses the fragment's current posi and type.
    private fun requestData() {
        viewModel.loadRankList(posi, type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_rank_lsit
    }
}
