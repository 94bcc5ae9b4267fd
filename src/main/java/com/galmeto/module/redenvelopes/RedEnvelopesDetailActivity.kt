/*
 * Shows the detail page for one group red envelope: a header summarising the sender, the viewer's
 * own share and how many envelopes were claimed, followed by one row per recipient. In
 * setViewData, ARouter injection fills groupId and groupRedId from the intent. The header is then
 * built, the list is attached and the detail load is requested. The loaded detail arrives through
 * groupDetailLiveData, and renderDetail fills the header views and hands redList to the adapter.
 */
package com.galmeto.module.redenvelopes

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.TimeUtil
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.RedEnvelopesOpenDetail
import com.galmeto.base.bean.RedEnvelopesOpenResult

import kotlin.jvm.JvmField

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_redenvelopes_list.*
import kotlinx.android.synthetic.main.item_redenvelopes_show.*

@Route(path = "/redenvelopes/detail")
class RedEnvelopesDetailActivity : BaseActivity<RedEnvelopesViewModel>() {

    // Filled from the intent extra "groupId" during injection; if the extra is missing it stays
    // null, because injection only logs the absence.
    @Autowired(name = "groupId", required = true)
    @JvmField
    var groupId: String? = null

    @Autowired(name = "groupRedId", required = true)
    @JvmField
    var groupRedId: String? = null

    // Every posted value is handed to renderDetail, which silently ignores null.
    override fun observeLiveData() {
        viewModel.groupDetailLiveData.observe(this, Observer {
            renderDetail(it)
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_redenvelopes_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before loadGroupDetail, otherwise both ids would still be null when the load is
        // requested.
        ARouter.getInstance().inject(this)

        // createHeaderView also initialises the lateinit header fields, so it must run before any
        // detail is rendered.
        adapter.setHeaderView(createHeaderView())
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        viewModel.loadGroupDetail(groupId, groupRedId)
    }

    // Assigned only in createHeaderView; reading them before that throws
    // UninitializedPropertyAccessException.
    private lateinit var headIv: GlideImageView
    private lateinit var nameTv: TextView
    private lateinit var desTv: TextView
    private lateinit var coinTv: TextView
    private lateinit var statusTv: TextView
    private lateinit var countTv: TextView

    private fun createHeaderView(): View {
        val view =
            LayoutInflater.from(this).inflate(R.layout.redenvelopes_detail_item_header, null)
        headIv = view.findViewById(R.id.headIv)
        nameTv = view.findViewById(R.id.nameTv)
        desTv = view.findViewById(R.id.desTv)
        coinTv = view.findViewById(R.id.coinTv)
        statusTv = view.findViewById(R.id.statusTv)
        countTv = view.findViewById(R.id.countTv)
        return view
    }

    private fun renderDetail(detail: RedEnvelopesOpenDetail?) {
        detail?.apply {
            headIv.loadUrl(
                avatar, RequestOptions()
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
            )
            nameTv.text = "${nickname}的红包"
            desTv.text = send_word
            // The amount line and the deposit note appear only when self_geted is true; otherwise
            // both are GONE and take no space.
            if (self_geted) {
                coinTv.visibility = View.VISIBLE
                coinTv.text = "${self_get_amount}金币"
                statusTv.visibility = View.VISIBLE
                statusTv.text = "获得的收益已存入您的账户"
            } else {
                coinTv.visibility = View.GONE
                statusTv.visibility = View.GONE
            }
            // Example: with 5 of 5 claimed, the text combines total_num and use_total_time; with 3
            // of 5 it reads as a 3/5 count.
            if (receive_num == total_num) {
                countTv.text = "${total_num}个红包，${use_total_time}内被抢光"
            } else {
                countTv.text = "领取${receive_num}/${total_num}个"
            }
            // Replaces the adapter's rows with redList.
            adapter.setNewData(redList)
        }
    }

    // The adapter is created on first access, which happens in setViewData.
    private val adapterLazy =
        lazy { RedEnvelopesDetailAdapter() }

    private val adapter: RedEnvelopesDetailAdapter by adapterLazy

    inner class RedEnvelopesDetailAdapter :
        BaseQuickAdapter<RedEnvelopesOpenResult, RedEnvelopesDetailAdapter.ViewHolder>(
            R.layout.item_redenvelopes_show,
            ArrayList()
        ) {
        /**
         * Implements LayoutContainer over containerView, so the synthetic view properties used in
         * bind resolve within this row's view.
         */
        inner class ViewHolder(override val containerView: View?) : BaseViewHolder(containerView),
            LayoutContainer {

            fun bind(result: RedEnvelopesOpenResult?) {
                result?.let {
                    headIv.loadUrl(
                        it.avatar,
                        RequestOptions()
                            .placeholder(R.drawable.default_circle_small)
                            .error(R.drawable.default_circle_small)
                    )
                    nameTv.text = it.nickname
                    timeTv.text = formatTime(it.get_time)
                    coinTv.text = String.format("%s金币", it.get_money)
                    // bestLuckyTv is shown only for the recipient flagged is_best and hidden
                    // otherwise, so a recycled row never keeps a stale badge.
                    if (it.is_best) {
                        bestLuckyTv.visibility = View.VISIBLE
                    } else {
                        bestLuckyTv.visibility = View.GONE
                    }
                }
            }

            fun formatTime(l: Long): String {
                // get_time is multiplied by 1000 before formatting, so 1 becomes 1000.
                return TimeUtil.getDateString(l * 1000, TimeUtil.Format.Y_M_D_H_M.format)
            }
        }

        override fun convert(holder: ViewHolder?, item: RedEnvelopesOpenResult?) {
            bindResult(holder, item)
        }

        /**
         * A null holder is skipped, and a null result leaves the row unchanged because bind
         * ignores it.
         */
        protected fun bindResult(holder: ViewHolder?, result: RedEnvelopesOpenResult?) {
            holder?.bind(result)
        }

    }

}
