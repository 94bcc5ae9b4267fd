/*
 * Shows one banner page in a view pager: createView inflates the item layout and stores it in
 * view, which onBind then reads, so createView must run first. onBind loads the image with Glide,
 * and a click opens a web route and reports a statistics event.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.calvetro.interfaces.ViewPagerHolder
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class BannerHolder : ViewPagerHolder<BannerModel> {
    lateinit var view: View

    override fun onBind(context: Context, position: Int, data: BannerModel) {

        val bannerImg = view.findViewById<ImageView>(R.id.iv_banner_img)

        Glide.with(context)
                .load(data.img)
                .into(bannerImg)

        // The listener captures this bind's data, so rebinding replaces it with the new item's
        // title and link.
        view.setOnClickListener {
            val model = WebTransportModel()
            model.title = data.title
            model.url = data.href
            val postcard = ARouter.getInstance()
                    .build("/web/web")
                    .withSerializable("web_url_model", model)
            PRouter.navigate(context, postcard)

            // Fire-and-forget: both subscribe handlers are empty, so any result or error is
            // dropped.
            ReposityManager.getInstance()
                    .getRepository(UserReposity::class.java)
                    .liveListStatistics(UserInfoManager.getUserId(), "6", data.id)
                    .subscribe({}, {})
        }
    }

    override fun createView(context: Context): View {
        // A null parent with attachToRoot false returns the root unattached, for the pager to add.
        view = LayoutInflater.from(context)
                .inflate(R.layout.item_banner, null, false)
        return view
    }
}
