/*
 * Shows one fans ranking list for a user inside a host activity, loading it through
 * FansRankViewModel and drawing rows with FansRankAdapter. newInstance stores uid and type in the
 * arguments, and they are copied into fields when the fragment becomes visible, which also starts
 * a load. initData builds the adapter, initView attaches it and wraps it in SmartRefreshHelper,
 * and observeLiveData passes results or failures back to that helper. The total and hide-rank
 * views it updates are looked up in the activity, not in this fragment's layout.
 */
package com.galmeto.moudule.user.fansrank

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.HideRankView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FansRankAdapter
import kotlinx.android.synthetic.main.fragment_fans_rank_detail.*

class FansRankDetailFragment : BaseFragment<FansRankViewModel>() {

    // Assigned in initView; both LiveData observers call it, so it must exist before any result or
    // failure is delivered.
    private lateinit var smartRefreshHelper: SmartRefreshHelper<GuardianModel>
    // Assigned in initData and read in initView, so initData has to run first or the lateinit
    // access throws.
    private lateinit var rankadapter: FansRankAdapter

    companion object {
        fun newInstance(uid: String, type: String): FansRankDetailFragment {
            val aFragment = FansRankDetailFragment()
            val bundle = Bundle()
            // Stored under the same keys that setUserVisibleHint reads back into uid and type.
            bundle.putSerializable(AppConstant.Fragment.fragmentData,uid)
            bundle.putSerializable(AppConstant.Fragment.fragmentType,type)
            aFragment.arguments = bundle
            return aFragment
        }
    }

    // Stays empty until the fragment is first shown, so fetchData and initView skip loading before
    // then.
    private var uid: String=""
    private var type: String=""

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Read again on every change to visible, so each time the page is shown the list is
            // requested again.
            uid = arguments?.getString(AppConstant.Fragment.fragmentData) as String
            type = arguments?.get(AppConstant.Fragment.fragmentType) as String
            viewModel?.loadFansRank(uid,type)
        }
    }


    public fun fetchData(){
        if (!TextUtils.isEmpty(uid)) {
            viewModel?.loadFansRank(uid,type)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {
        rankadapter = FansRankAdapter()
        // The request always asks for page 1, so paging is turned off and a refresh reloads the
        // whole list.
        rankadapter.setEnableLoadMore(false)

        rankadapter.setOnItemChildClickListener { adapter, view, position ->
            val item = rankadapter.data[position] as GuardianModel?
            if (item!=null){
                when (view.id) {
                    R.id.ll_fans_item -> {
                        // Opens the tapped user's home page, passing item.uid as an Int through
                        // toInt.
                        PRouter.navigate(
                            mContext,
                            ARouter.getInstance().build("/userCenter/userHome").withInt("uid", item.uid.toInt())
                        )
                    }
                }
            }
        }



    }

    override fun initView(rootView: View?) {

        val linearLayoutManager = LinearLayoutManager(context)
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = rankadapter
        if (!TextUtils.isEmpty(uid)) {
            viewModel?.loadFansRank(uid,type)
        }

        // The callback ignores loadMode and reloads with the current uid and type, since only one
        // page is ever fetched.
        smartRefreshHelper = SmartRefreshHelper(
            rankadapter as BaseQuickAdapter<GuardianModel, *>,
            recycler_view,
            refresh_layout,
            emptyView,
            10,
            0,
            false,
            { loadMode -> viewModel.loadFansRank(uid,type) })

    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_fans_rank_detail
    }

    override fun observeLiveData() {
        viewModel.fansRankLiveData.observe(this, Observer {
            if (it != null) {
                activity?.findViewById<TextView>(R.id.tvTotalZhenzhuNum)?.text = getString(R.string.total_shell) + it.total
                smartRefreshHelper.onFetchDataFinish(it.data)
                activity?.findViewById<HideRankView>(R.id.hideRankView)!!.setHideRank(it.is_set_btn)
            }
        })
        viewModel.fansFieldLiveData.observe(this, Observer {
            // On failure the refresh state is ended and the total shows 0 instead of the last
            // value.
            smartRefreshHelper.onFetchDataError()
            activity?.findViewById<TextView>(R.id.tvTotalZhenzhuNum)?.text = getString(R.string.total_shell) + "0"
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
