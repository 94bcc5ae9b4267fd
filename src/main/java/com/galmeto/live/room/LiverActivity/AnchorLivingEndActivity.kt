package com.galmeto.live.room.LiverActivity

import androidx.lifecycle.Observer
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.utils.GlideBlurformation
import com.galmeto.live.R

import kotlinx.android.synthetic.main.activity_anchor_living_end.*

@Route(path = "/liveroom/EndLiveActivity")
class AnchorLivingEndActivity : BaseActivity<LivingEndViewModel>() {
    // Route extra for the finished live session; its cover and host fill the header views, and a
    // null model leaves them blank.
    @JvmField
    @Autowired(required = true)
    var liveModel: LiveModel? = null

    // Viewer count arrives as text. It is shown as is and passed to endLive, with "0" sent when it
    // is absent.
    @JvmField
    @Autowired(required = true)
    var watchCount: String? = null

    // Session duration, also given as text. It is shown in tvLiveTime and sent to endLive, falling
    // back to "0".
    @JvmField
    @Autowired(required = true)
    var liveSpanTime: String? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_anchor_living_end
    }


    override fun isToolBarEnable(): Boolean {
        return false
    }

    // Fills in shares, earnings and today's live time once endLive's result arrives. A null result
    // leaves those fields untouched.
    override fun observeLiveData() {
        viewModel.endLiveData.observe(this, Observer {
            if (it != null) {
                tvShareNum.text = it.shareNum
                tvEarnings.text = it.currentLiveGain
                tvLiveTimeToday.text = it.todayTimeSpan

            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run first so the three routed fields are set before any view reads them.
        ARouter.getInstance().inject(this)
        // The cover image is loaded with a blur transform.
        Glide.with(this).load(liveModel?.cover)
                .apply(RequestOptions.bitmapTransform(GlideBlurformation(this, 20)))
                .into(ivCover)

        ImageLoader.with(this)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .setUrl(liveModel?.host?.avatar)
                .into(ivAnchorAvatar)

        tvUserName.text = liveModel?.host?.username ?: ""
        tvLiveTime.text = liveSpanTime //直播时长

        tvWatchNum.text = watchCount

        // Requests the end-of-live summary. Its answer comes back through endLiveData, which is
        // observed above.
        viewModel.endLive(watchCount ?: "0", liveSpanTime ?: "0")

        btnOK.setOnClickListener {
            finish()
        }
    }
}
