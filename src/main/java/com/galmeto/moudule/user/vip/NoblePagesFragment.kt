/*
 * Shows one noble tier page, chosen by the index in the fragment arguments, out of the honor list
 * in the activity-scoped VipNobleViewModel. Data reaches updateViews by two routes: the cached
 * honorModel in setViewData and every vipNobleLiveData emission. updateViews fills the icon, name,
 * achieved or not-achieved status, price, remaining-amount text and privilege grid. The customer
 * icon and the recharge button act on the page's honorBean and the user's own honor. Scrolling the
 * NestedScrollView reports a clamped progress value to scrollProgressListener.
 */
package com.galmeto.moudule.user.vip

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 *  @describe: 标题以及价格
 */
class NoblePagesFragment : BaseFragment<VipNobleViewModel>() {

    companion object {
        const val INDEX_KEY = "index"

        /**
         * The index is stored under INDEX_KEY and read back in initData; if arguments are missing,
         * fragmentIndex stays 0.
         */
        fun newInstance(index: Int): NoblePagesFragment {
            val bundle = Bundle()
            bundle.putInt(INDEX_KEY, index)

            val fragment = NoblePagesFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Created in initData and attached in initView, so initData must run before initView or this
     * lateinit access throws.
     */
    private lateinit var privilegeAdapter: PrivilegeAdapter

    private var fragmentIndex: Int = 0
    /**
     * The whole model shared by all pages; it holds the user's own honor, keep amount and
     * rechargeMoney.
     */
    private var viphonorModel: ViphonorModel? = null

    /**
     * Set by updateViews to this page's entry and read later by the customer-service click.
     */
    private var honorBean: ViphonorModel.ViphonorBean.HonorBean? = null

    override fun observeLiveData() {
        // Scoped to the activity, so every page and the host share one instance and one LiveData.
        viewModel = ViewModelProviders.of(activity!!)
            .get(VipNobleViewModel::class.java)
            viewModel.vipNobleLiveData.observe(this, Observer { data ->
                this.viphonorModel = data
                updateViews()
            })
    }

    override fun initData(argments: Bundle?) {
        argments?.let {
            fragmentIndex = it.getInt(INDEX_KEY)
            LogUtil.d("KEY_INDEX=$fragmentIndex")
        }
        privilegeAdapter = PrivilegeAdapter()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Uses data already loaded before this page existed; if it is null, the observer fills the
        // page once data arrives.
        viphonorModel = viewModel.honorModel
        if (viphonorModel != null) {
            updateViews()
        }
    }

    override fun initView(rootView: View?) {

        // A 3-column grid inside the NestedScrollView, with nested scrolling off so the outer view
        // does all the scrolling.
        requireView().findViewById<RecyclerView>(R.id.recPrivilege).layoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.recPrivilege).adapter = privilegeAdapter
        requireView().findViewById<RecyclerView>(R.id.recPrivilege).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recPrivilege).isEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recPrivilege).isFocusable = false

        requireView().findViewById<ImageView>(R.id.ivCustomer).setOnClickListener {
            // An empty or missing vip_level counts as 0.
            val localVipLevel = if (TextUtils.isEmpty(viphonorModel?.honor?.vip_level)) 0 else viphonorModel!!.honor!!.vip_level!!.toInt()

            // A missing page level is passed as -100.
            ExclusiveCustomerHelper().showCustomerService(
                honorBean?.level?.toInt() ?: -100,
                localVipLevel, context
            )
        }

        // "Renew" and "recharge" do the same thing: open the PAY_PAL web page through the
        // "/web/web" route, with the model under "web_url_model".
        requireView().findViewById<Button>(R.id.btRecharge).setOnClickListener {
            val transportModel = WebTransportModel()
            transportModel.url = WebUrlConfig.PAY_PAL
            transportModel.title = getString(R.string.title_str_recharge)
            val postcard = ARouter.getInstance().build("/web/web")
                .withSerializable("web_url_model", transportModel as Serializable)
            PRouter.navigate(activity, postcard)
        }

        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            notifyScrollProgress()
        })
    }

    /**
     * Progress is scrollY / 40, capped to 1.0 once it passes 0.8. For example, scrollY 20 gives
     * 0.5, 32 gives 0.8, and 33 gives 0.825, which becomes 1.0, so values jump from 0.8 to 1.0.
     */
    fun notifyScrollProgress() {
        val alpha = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).scrollY / 40f

        var alpha2 = 1.0 * alpha
        if (alpha2 > 0.8) {
            alpha2 = 1.0
        }

        scrollProgressListener?.invoke(alpha2.toFloat())
    }

    /**
     * Set by the host; stays silent while null.
     */
    var scrollProgressListener: ((progress: Float) -> Unit)? = null

    override fun requestLayoutId(): Int =
        R.layout.fragment_vip

    // 骑士 1   君王 8
    var honorNames: Array<String> = arrayOf("骑士", "", "男爵", "子爵", "伯爵", "侯爵", "公爵", "君王")
    /**
     * Indexed by fragmentIndex, so page 0 maps to the first entry; honorNames is indexed by
     * vip_level - 1 instead.
     */
    var nobleRankNames: Array<String> = arrayOf("骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "君王")

    @SuppressLint("SetTextI18n")
    private fun updateViews() {
        val model = viphonorModel ?: return

        val vipHonorArray = model.viphonor.honor
        // The page index selects its own entry from the honor list, so the pages line up with the
        // list order.
        honorBean = (vipHonorArray[fragmentIndex] as ViphonorModel.ViphonorBean.HonorBean)

        // The customer icon shows only for levels above 1; a missing level counts as 0, which
        // hides it.
        if ((honorBean?.level?.toInt() ?: 0) > 1) {
            requireView().findViewById<ImageView>(R.id.ivCustomer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivCustomer).visibility = View.GONE
        }

        val currentHonor = honorBean ?: return

        // Loads asynchronously; the callback looks up view again because the fragment's view may
        // be gone by then.
        ImageLoader.with(context).load(currentHonor.img).into(object : ImageLoadListener {
            override fun onSuccess(bitmap: Bitmap) {
                view?.findViewById<ImageView>(R.id.ivVipIcon)?.let {
                    val bitmapWidth = bitmap.width
                    val bitmapHeight = bitmap.height

                    val layoutParams = it.layoutParams
                    val maxHeight = layoutParams.height
                    if (bitmapWidth == 0 || bitmapHeight == 0 || maxHeight == 0) {
                        return
                    }

                    // 根据原始图片宽高比例缩放 ImageView
                    val heightScale = bitmapHeight.toFloat() / bitmapWidth.toFloat()
                    // The width keeps the bitmap's aspect ratio at the fixed layout height. For
                    // example, a 200×100 bitmap with height 60 gives scale 0.5 and width 120.
                    layoutParams.width = (maxHeight / heightScale).toInt()
                    it.layoutParams = layoutParams

                    // 设置 Bitmap 到 ImageView.
                    it.setImageBitmap(bitmap)
                }
            }

            override fun onError(e: Throwable?) {

            }
        })
        requireView().findViewById<TextView>(R.id.tvVipName).text = currentHonor.honor

        // A page is achieved when its honor name equals the user's current honor name.
        val isAchieved = honorBean?.honor == viphonorModel?.honor?.honor

        // 已达成
        if (isAchieved) {
            requireView().findViewById<TextView>(R.id.tvVipStatus).text = "当前状态：已达成"
            requireView().findViewById<TextView>(R.id.tvNoblePrice).text = "保级金额：${viphonorModel?.keep}"
            requireView().findViewById<Button>(R.id.btRecharge).text = "立即续费"

            val expireTimeStr = viphonorModel?.honor?.expire_time

            if (!TextUtils.isEmpty(expireTimeStr)) {
                requireView().findViewById<TextView>(R.id.tvExpireTime).apply {
                    visibility = View.VISIBLE
                    val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
                    // expire_time is treated as seconds and multiplied by 1000 for Date's
                    // milliseconds.
                    val time = expireTimeStr!!.toLong() * 1000
                    val date = dateFormat.format(Date(time))
                    text = "到期时间：$date"
                }
            }
        }
        // 未达成
        else {
            requireView().findViewById<TextView>(R.id.tvExpireTime).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tvVipStatus).text = "当前状态：未达成"
            // Not-achieved pages show the page's monthly base recharge instead of the keep amount.
            requireView().findViewById<TextView>(R.id.tvNoblePrice).text = "单自然月充值金额：${honorBean?.base_recharge}"
            requireView().findViewById<Button>(R.id.btRecharge).text = "立即充值"
        }

        var vipLevel = viphonorModel?.honor?.vip_level

        // The remaining amount is base_recharge minus rechargeMoney; for example, 5000 and 1200
        // give "3800.0".
        if (TextUtils.isEmpty(vipLevel)) {
            requireView().findViewById<TextView>(R.id.tvNobleStatus).text =
                "距离${nobleRankNames[fragmentIndex]}还差：${honorBean?.base_recharge?.toFloat()!! - viphonorModel?.rechargeMoney!!.toFloat()}"
        } else {
            if (vipLevel?.toInt()!! >= honorBean?.level?.toInt()!!)
                // A vip_level at or above the page level shows the user's own rank; for example,
                // vip_level 3 reads honorNames[2].
                requireView().findViewById<TextView>(R.id.tvNobleStatus).text = "您已是${honorNames[vipLevel!!.toInt() - 1]}"
            else
                requireView().findViewById<TextView>(R.id.tvNobleStatus).text =
                    "距离${nobleRankNames[fragmentIndex]}还差：${honorBean?.base_recharge?.toFloat()!! - viphonorModel?.rechargeMoney!!.toFloat()}"
        }

        //显示贵族单独特权(根据等级显示贵族特权)
        privilegeAdapter.setNewData(PrivilegeItemHelper().getPrivilegesByLevel(honorBean?.level ?: "-100", isAchieved))
        // Privileges are marked as obtained only on the achieved page; the count text uses
        // getLevelCode with level "0" as the fallback.
        requireView().findViewById<TextView>(R.id.tvVipPrivilegeCount).text =
            "拥有特权(${PrivilegeItemHelper().getLevelCode(honorBean?.level ?: "0")})项"
    }
}
