/*
 * Shows a LiveModel's cover image and closes when the image is tapped, calling YcShareElement in
 * onCreate, onStart and finishAfterTransition. onStart reads the liveModel extra, loads its cover
 * into imageView11 and gives that view the cover URL as its transition name. MyShareElementInfo
 * pairs the same view with liveModel for the onCreate and finishAfterTransition calls.
 */
package com.talbevia.live.activity.main

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.appcompat.app.AppCompatActivity
import android.widget.ImageView
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.hw.ycshareelement.YcShareElement
import com.hw.ycshareelement.transition.IShareElements
import com.hw.ycshareelement.transition.ShareElementInfo
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.ShareContentInfo

@Route(path = "/main/Test")

class ImgEmptyActivity : AppCompatActivity() {
    var liveModel: LiveModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, each time with a new MyShareElementInfo.
        YcShareElement.b(this, MyShareElementInfo());
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_img_empty)
        findViewById<ImageView>(R.id.imageView11).setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Read in onStart, so it is read again each time the activity starts; the extra must be
        // present, since the !! below throws otherwise.
        liveModel = intent.getParcelableExtra("liveModel")
        ImageLoader.with(this)
            .setUrl(liveModel!!.cover)
            .setLoadingRes(R.drawable.default_square_middle)
            .into(findViewById<ImageView>(R.id.imageView11))
        // The transition name is the same cover URL string passed to setUrl above.
        ViewCompat.setTransitionName(findViewById(R.id.imageView11),liveModel!!.cover)
        YcShareElement.a(this)
    }

    override fun finishAfterTransition() {
        YcShareElement.c(this, MyShareElementInfo())
        super.finishAfterTransition()
    }

    inner class MyShareElementInfo : IShareElements {
        override fun b(): Array<ShareElementInfo<*>> {
            return shareContentInfos as Array<ShareElementInfo<*>>
        }

        /**
         * Built anew on each access, so it reflects the current view and liveModel.
         */
        val shareContentInfos: Array<ShareContentInfo?>
            get() = arrayOf(ShareContentInfo(findViewById(R.id.imageView11), liveModel))
    }


}
