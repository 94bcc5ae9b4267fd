package com.talbevia.live.activity.active

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.talbevia.live.R
import kotlinx.android.synthetic.main.activity_active.*

/**
 * 活动列表（首页“活动”入口）：按页加载活动栏目，点击打开活动网页
 */
@Route(path = "/main/ActiveActivity")
class ActiveActivity : BaseActivity<ActiveViewModel>() {

    private lateinit var adapter: ActiveTabAdapter
    private lateinit var smartRefreshHelper: SmartRefreshHelper<ActiveTabModel>

    override fun requestLayoutId(): Int {
        return R.layout.activity_active
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        setTitle(getString(R.string.home_active))
        adapter = ActiveTabAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            val webModel = WebTransportModel()
            webModel.title = item.title
            webModel.url = item.url
            PRouter.navigate(this, ARouter.getInstance().build("/web/web")
                    .withSerializable("web_url_model", webModel))
        }
        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView,
                PAGE_SIZE, 0, true, { page -> viewModel.loadActiveTabs(page) })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        smartRefreshHelper.refresh()
    }

    override fun observeLiveData() {
        viewModel.activeTabLiveData.observe(this, Observer {
            smartRefreshHelper.onFetchDataFinish(it)
        })
        viewModel.activeTabErrorLiveData.observe(this, Observer {
            smartRefreshHelper.onFetchDataError()
        })
    }

    class ActiveTabAdapter : BaseQuickAdapter<ActiveTabModel, BaseViewHolder>(R.layout.item_active, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: ActiveTabModel) {
            helper.getView<TextView>(R.id.tvActiveTitle).text = item.title
            ImageLoader.with(mContext)
                    .setUrl(item.img)
                    .setLoadingRes(R.drawable.default_square_big)
                    .setFallbackRes(R.drawable.default_square_big)
                    .into(helper.getView<ImageView>(R.id.ivActiveImg))
        }
    }

    companion object {
        /** 一页的活动条数 */
        private const val PAGE_SIZE = 10
    }
}
