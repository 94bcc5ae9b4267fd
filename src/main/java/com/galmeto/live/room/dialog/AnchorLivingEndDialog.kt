/*
 * Shows the anchor's end-of-live summary in a full-height dialog that cannot be cancelled.
 * newInstance stores the live model, watch count and span in arguments, and init reads them back,
 * fills the cover, avatar, name and counts, and then asks LivingEndViewModel to end the live. The
 * observer fills share count, earnings and today's time when endLiveData emits, so
 * createViewModelAndObserveLiveData must run before init.
 */
package com.galmeto.live.room.dialog

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.toTimeCount
import com.galmeto.base.utils.GlideBlurformation
import com.galmeto.live.R
import com.galmeto.live.room.LiverActivity.LivingEndViewModel
import kotlinx.android.synthetic.main.activity_anchor_living_end.*

/**
 * 主播直播结束
 */
class AnchorLivingEndDialog:BaseDialogFragment() {
    companion object {
        fun newInstance(
            liveModel: LiveModel
            , watchCount: String
            , liveSpanTime: String
        ): AnchorLivingEndDialog {
            val bundle = Bundle()
            // These keys must match the ones read back in init.
            bundle.putParcelable("liveModel", liveModel)
            bundle.putString("watchCount", watchCount)
            bundle.putString("liveSpanTime", liveSpanTime)
            return AnchorLivingEndDialog().apply { arguments = bundle }
        }

    }
    private var liveModel:LiveModel?=null

    private var watchCount:String?=null

    private var liveSpanTime:String?=null
    // Assigned in createViewModelAndObserveLiveData; if init ran first, its access would throw
    // UninitializedPropertyAccessException.
    private lateinit var  viewModel:LivingEndViewModel

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }
    override fun createViewModelAndObserveLiveData() {
        viewModel=ViewModelProviders.of(this).get(LivingEndViewModel::class.java)
        viewModel.endLiveData.observe(this, Observer<EndLiveModel> {
            // Null emissions are ignored; todayTimeSpan is truncated to Int before toTimeCount
            // formats it.
            it?.let {
                tvShareNum.text=it.shareNum
                tvEarnings.text=String.format(getString(R.string.earnings_number),it.currentLiveGain)
                val timeSpan=it.todayTimeSpan
                tvLiveTimeToday.text=timeSpan.toInt().toTimeCount()
            }

        })

    }


    override fun getViewLayoutId(): Int {
        return R.layout.activity_anchor_living_end
    }

    override fun init() {
        liveModel=arguments?.getParcelable("liveModel")
        watchCount=arguments?.getString("watchCount")
        liveSpanTime=arguments?.getString("liveSpanTime")

        Glide.with(this).load(liveModel?.cover).apply(
            RequestOptions
                .bitmapTransform(GlideBlurformation(context, 11)))
            .into(ivCover)
        ImageLoader.with(this)
            .setLoadingRes(R.drawable.default_circle_small)
            .setFallbackRes(R.drawable.default_circle_small)
            .setUrl(liveModel?.host?.avatar)
            .into(ivAnchorAvatar)
        // A null or empty username shows as empty text.
        tvUserName.text=if (liveModel?.host?.username.isNullOrEmpty())"" else liveModel?.host?.username
        tvLiveTime.text=liveSpanTime
        tvWatchNum.text=watchCount

        // Missing arguments are sent as "0", while the labels above simply stay empty.
        viewModel.endLive(watchCount?:"0",liveSpanTime?:"0")
        // Finishes the host activity, not only this dialog.
        btnOK.setOnClickListener { activity?.finish() }




    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
