/*
 * Shows a pull-to-refresh list of live rooms for one home tab and opens a room through the router,
 * with an optional shared-element transition. Subclasses supply the source type, the adapter and
 * the view used for the transition. initData builds the adapter before initView hands it to
 * SmartRefreshHelper and attaches click and scroll listeners, so that order must hold. lazyFetcher
 * asks the view model for rooms, and observeLiveData routes list results, errors, enter-room,
 * blocked-entry and password events back to the helper or to dialogs. The liveModel field links
 * gotoRoom, getShareContents and scrollToSharedElement for the transition.
 */
package com.talbevia.live.activity.main.homepage.pages

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.ycshareelement.YcShareElement
import com.hw.ycshareelement.transition.IShareElements
import com.hw.ycshareelement.transition.ShareElementInfo
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.ShareContentInfo
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable

abstract class BaseHomeSubPage<T : HomeSubPageViewModel> : BaseLazyLoadFragment<T>(),IShareElements {
    /**
     * Room tied to the shared-element transition; written by gotoRoom and scrollToSharedElement,
     * and getShareContents returns null while it is still null.
     */
    private var liveModel : LiveModel? = null

    abstract fun getFromType(): String

    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>
    private lateinit var adapter : BaseQuickAdapter<LiveModel, BaseViewHolder>

    abstract fun createAdapter():BaseQuickAdapter<LiveModel, BaseViewHolder>
    override fun requestLayoutId(): Int {

        return R.layout.layout_refresh_recyclerview

    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadLiveList(getFromType())
    }

    override fun initData(argments: Bundle?) {
        adapter = createAdapter()
        // Load-more is off, so the list is only reloaded as a whole through lazyFetcher.
        adapter.setEnableLoadMore(false)
    }

    override fun observeLiveData() {
        viewModel.anchorLiveData.observe(this, Observer {
            // smartRefreshHelper is lateinit and assigned in initView, so a value delivered before
            // initView runs throws instead of reaching the helper.
            smartRefreshHelper.onFetchDataFinish(it)
        })
        viewModel.anchorErrorLiveData.observe(this, Observer {
            smartRefreshHelper.onFetchDataError()
        })
        viewModel.entenModelLiveData.observe(this, Observer {
            // Only a non-null wrap starts navigation; a null value is ignored.
            if(it != null){
                gotoRoom(it)
            }
        })
        viewModel.blackDialogLiveData.observe(this, Observer {
            showGoinProhibitedTip()
        })
        viewModel.showSecretDialogLiveModel.observe(this, Observer { it?.let { showSecretDialog(it) } })
    }

    open fun gotoRoom(data : HomeSubPageViewModel.EnterRoomWrap){

        // Copies the adapter data into a new list, so the route carries a snapshot as ROOM_LIST
        // rather than the adapter's own list.
        var results = mutableListOf<LiveModel>()
        results.addAll(adapter.data)
        var postCard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.entenModel)
                .withSerializable("fromType", getFromType())
                .withSerializable("ROOM_LIST",results as Serializable)

        // Transition options are added only when the subclass has a view for this room; storing
        // liveModel lets getShareContents find that same view when the transition asks through
        // b().
        if(getShareElementView(data.liveModel) != null){
            liveModel = data.liveModel
            postCard.withOptionsCompat(YcShareElement.a(activity!!, this))
                    .withFlags(123)
        }

        PRouter.navigate(context,postCard,object : PRouterCallBack{
            override fun onError(type: PRouterCallBack.TYPE?, message: String?) {
                    LogUtil.e(message)
            }
            override fun onArrival() {

            }
        })
    }



    abstract fun getShareElementView(liveModel: LiveModel):View?;


    override fun initView(rootView: View?) {
        val recyclerView = requireNotNull(view).findViewById<RecyclerView>(R.id.recycler_view)

        val refreshLayout = requireNotNull(view).findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val emptyView = requireNotNull(view).findViewById<CommonEmptyView>(R.id.emptyView)

        // The last argument is the reload callback; it calls lazyFetcher(null), which reloads
        // using getFromType().
        smartRefreshHelper = SmartRefreshHelper<LiveModel>(adapter, recyclerView, refreshLayout, emptyView, 0, 0, false, { lazyFetcher(null) })
        adapter.setOnItemClickListener { _, _, position ->
            val anchorItem = adapter.data[position]

            // When isXBCharge is true, isReCharge is false and the user is not a manager, tapping
            // position 0 or 1 opens FirstChargeDialog instead of the room; position 2, or any tap
            // when those flags do not hold, goes on to enterRoom.
            if(ConstantCacha.isXBCharge && !ConstantCacha.isReCharge){
                if(!UserInfoManager.getUserInfo()!!.isManager){
                    // 充值礼包活动
                    if(position == 0 || position == 1){
                        // 前2个主播 需要显示礼包充值
                        val firstChargeDialog = FirstChargeDialog()
                        firstChargeDialog.show(fragmentManager!!)
                        return@setOnItemClickListener
                    }
                }
            }

            viewModel.enterRoom(anchorItem)
        }

        requireNotNull(view).findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Uses the adapter position of the first attached child, or 0 when no child is
                // laid out; for example a first child at position 3 reports isNotTop = true.
                val position = recyclerView.layoutManager!!.getChildAt(0)?.let { recyclerView.layoutManager!!.getPosition(it) } ?: 0
                refreshListener?.onScrolledFromTop(position != 0)
            }
        })
    }

    /**
     * Optional listener told after each scroll whether the list has left its top item; nothing is
     * reported while it is null.
     */
    var refreshListener : RefreshListener? = null

    fun setRefreshListenerNotNull(refreshListener: RefreshListener){
        this.refreshListener = refreshListener
    }

    abstract fun showErrorMessage(message:String)

    interface RefreshListener{
        fun onScrolledFromTop(isNotTop: Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showGoinProhibitedTip(){
        val build = CommonTipDialog.TipBuild()
               .setTittle(activity!!.getString(R.string.dailog_prohibit_goin))
                .setContent(activity!!.getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false).build()
            .show(supportFM)


    }


    private fun showSecretDialog(liveModel: LiveModel) {
        // The password dialog is shown only when supportFM is non-null.
        supportFM?.let {
            val secretDialog = SecretDialog()
            secretDialog.setDefaultListener(object :BaseDialogFragment.BaseDialogListener{
                override fun onDialogPositiveClick(dialog: DialogFragment, params: Any) {
                    // Only a String result is forwarded as the password, together with the room
                    // that raised the dialog.
                    if(params is String){
                        viewModel.enterRoomWithSecret(liveModel, params )
                    }
                }
            })
            secretDialog.show(it)
        }
    }

    /**
     * Returns null when no room is recorded, an empty array when one is recorded but the subclass
     * has no view for it, and otherwise one entry pairing that view with the room.
     */
    open fun getShareContents(): Array<ShareContentInfo>? {
        if(liveModel != null){
            getShareElementView(liveModel!!)?.let {
                return arrayOf(ShareContentInfo(it,liveModel!!));
            }
            return arrayOf()
        }else{
            return null
        }
    }

    /**
     * IShareElements hook; it passes on getShareContents through an unchecked cast to
     * ShareElementInfo.
     */
    override fun b(): Array<ShareElementInfo<*>>? {
        return getShareContents() as Array<ShareElementInfo<*>>?
    }

    private fun scrollToSharedElement(info: ShareElementInfo<*>){

        val data = info.data
        liveModel = data as LiveModel

        var targetPosition = -1

        // Rooms are matched by cover; the loop does not stop early, so the last match wins, and
        // targetPosition stays -1 when none matches.
        for((index,model) in adapter.data.withIndex()){
            if(model.cover ==  liveModel!!.cover) {
                targetPosition = index
            }
        }

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view);

        recyclerView.layoutManager!!.scrollToPosition(targetPosition);

    }

    fun onSharedElementInfo(shareElementInfo: ShareElementInfo<*>) {
        scrollToSharedElement(shareElementInfo)
    }

    /**
     * Reloads the list and jumps straight to the first item without waiting for the new data.
     */
    fun refreshToTop() {
        lazyFetcher(null)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
    }
}
