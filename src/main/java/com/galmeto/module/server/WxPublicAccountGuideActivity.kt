/*
 * Shows a guide screen reached through the router path, choosing its image from the injected
 * sourceId. A button tap copies a fixed text to the clipboard, shows a toast, then opens the
 * Wechat client if UShare reports it installed. Injection must run before sourceId is read, so
 * setViewData calls inject first.
 */
package com.galmeto.module.server

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil
import com.quararen.ut.ClipboardUtil
import com.galmeto.base.SimpleBaseActivity
import kotlin.jvm.JvmField

@Route(path = "/server/guide")
class WxPublicAccountGuideActivity : SimpleBaseActivity() {

    /**
     * Filled by ARouter.inject from the route's extras: 1 selects pic_wx_public_account, 2 selects
     * the anchor image, and any other value keeps the layout's own image.
     */
    @Autowired(name = "source_id", required = true)
    @JvmField
    var sourceId: Int = 1


    override fun requestLayoutId(): Int {
        return R.layout.server_wx_public_account_guide
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        //注册绑定
        ARouter.getInstance().inject(this);

        if (1 == sourceId) {
            findViewById<ImageView>(R.id.srcImg).setImageResource(R.drawable.pic_wx_public_account)
        } else if (2 == sourceId) {
            findViewById<ImageView>(R.id.srcImg).setImageResource(R.drawable.pic_wx_public_account_anchor)
        }

        // Copy and toast run before the install check, so the text is copied even when the client
        // is missing.
        findViewById<Button>(R.id.btnGoWx).setOnClickListener {
            ClipboardUtil.copyText(this, "示例公众号")
            ToastUtil.makeShortText(this, "复制成功!")
            openWeChatApp()
        }

    }

    /**
     * 打开微信
     */
    private fun openWeChatApp() {
        if (!UShare.isInstalled(this, Platform.Wechat)) {
            ToastUtil.makeShortText(this, "您还未安装微信客户端")
        } else {
            val intent = Intent()
            // This explicit component targets the client's launcher activity, and MAIN with
            // LAUNCHER makes it open as a home-screen launch would.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK puts the client in its own task instead of this app's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivityForResult(intent, 0)
        }
    }


}
