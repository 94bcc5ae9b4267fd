/*
 * Shows a dialog for opening one red envelope carried by a chat message, and records the outcome
 * back on that message. The constructor fills the closed envelope view from the envelope info.
 * Each show() asks the repository for the envelope's status, and tapping open asks it to receive
 * the envelope. Both replies go to showResult, which swaps the visible views by code, writes a
 * status into the message's custom int and then calls the optional change callback. The open
 * button spins while the receive request is pending.
 */
package com.galmeto.module.redenvelopes

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.quararen.widget.GlideImageView
import com.quararen.widget.util.DecelerateAccelerateInterpolator
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import com.tencent.TIMMessage
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class RedEnvelopesOpenDialog(
    private val mContext: Context,
    private val imMessage: TIMMessage,
    private val msg: RedEnvelopesInfo,
    private val change: (() -> Unit)?
) :
    Dialog(mContext, R.style.TranslucentDialog), View.OnClickListener {

    private val contentView = LayoutInflater.from(mContext).inflate(R.layout
        .redpack_open_dialog, null)

    /**
     * All three clickable views share this dialog as their listener, and onClick tells them apart.
     * The closed envelope view starts visible, and showResult hides it once a result arrives.
     */
    init {
        setContentView(contentView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        findViewById<ImageButton>(R.id.closeBtn).setOnClickListener(this)
        findViewById<Button>(R.id.openBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.detailTv).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.openView).visibility = View.VISIBLE
        // The default circle image stands in both while the avatar loads and if it fails to load.
        findViewById<GlideImageView>(R.id.headIV).loadUrl(msg.avatar, RequestOptions()
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small))
        findViewById<TextView>(R.id.nameTv).text = msg.nickname
        findViewById<TextView>(R.id.openDesTv).text = msg.sendWord

    }


    override fun show() {
        // The window attributes are set only after super.show(), and the status check runs after
        // the dialog is on screen.
        super.show()

        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        // Width and height are converted from dp, so the dialog keeps the same physical size on
        // any screen density.
        lp.width = ViewUtil.dpToPx(300f)
        lp.height = ViewUtil.dpToPx(378f)

        window.attributes = lp

        checkStatus()
    }

    /**
     * A successful status reply leaves the closed envelope showing. A RenovaceException's code is
     * passed to showResult, so an envelope that is expired, fully claimed or already received
     * switches view before any tap. Other errors are ignored.
     */
    private fun checkStatus() {
        ReposityManager.getInstance().getRepository(RedEnvelopesReposity::class.java).checkRedPackStatus(
            UserInfoManager.getUserId(),
            UserInfoManager.getUserInfo()!!.getNickname(),
            msg.groupId,
            msg.groupRedId,
            msg.sender
        ).subscribe(Consumer {
            // do nothing
        }, Consumer {
            if(it is RenovaceException){
                showResult(it.code, message = it.message)
            }
        })
    }

    override fun onClick(v: View) {
        // Each branch compares the clicked view by identity with a fresh lookup of the same id.
        if (v == findViewById<Button>(R.id.openBtn)) {
            receiveRedPack()
        } else if (v == findViewById<ImageButton>(R.id.closeBtn)) {
            dismiss()
        } else if (v == findViewById<TextView>(R.id.detailTv)) {
            // The route carries both ids. The dialog is dismissed right after navigating.
            ARouter.getInstance().build("/redenvelopes/detail")
                .withString("groupId", msg.groupId)
                .withString("groupRedId", msg.groupRedId)
                .also {
                    PRouter.navigate(mContext, it)
                }
            dismiss()
        }
    }

    /**
     * Stays null until the first open tap, so resetOpenButton's cancel does nothing before then.
     */
    private var animator: ObjectAnimator? = null
    private fun startOpenAnimation() {
        // Disabling the button blocks repeat taps while a receive request is pending.
        findViewById<Button>(R.id.openBtn).isEnabled = false
        animator = ObjectAnimator.ofFloat(findViewById<Button>(R.id.openBtn), "rotationY", 0.0f, 359.0f)
        animator?.duration = 1000
        animator?.interpolator = DecelerateAccelerateInterpolator()
        animator?.repeatMode = ObjectAnimator.RESTART
        // With a 1000 ms period and an infinite repeat count, the spin runs until resetOpenButton
        // cancels it.
        animator?.repeatCount = ObjectAnimator.INFINITE
        animator?.start()

    }

    private fun resetOpenButton() {
        findViewById<Button>(R.id.openBtn).isEnabled = true
        animator?.cancel()
        // cancel() leaves the property at whatever angle it had reached, so the rotation is set
        // back to 0 by hand.
        findViewById<Button>(R.id.openBtn).rotationY = 0.0f
    }

    private fun receiveRedPack() {
        startOpenAnimation()

        ReposityManager.getInstance().getRepository(RedEnvelopesReposity::class.java)
            .receiveGroupRed(
                UserInfoManager.getUserId(),
                UserInfoManager.getUserName(),
                msg.groupRedId,
                msg.groupId,
                msg.sender
            ).subscribe(
                Consumer {
                    // get_money becomes the coin text. For example, "12" is displayed as "12金币".
                    showResult(200,
                        it.get_money
                    )
                },
                Consumer {
                    // After an error the button is restored, so the user can tap open again. This
                    // holds for codes that leave the closed envelope showing, such as 407.
                    resetOpenButton()
                    if(it is RenovaceException){
                        showResult(it.code, message = it.message)
                    }
                }, Action {
                    resetOpenButton()
                }
            )
    }

    /**
     * Codes 200, 401, 402 and 406 each change the views, set a RedEnvelopesStatus code on
     * imMessage and invoke change. Code 407 and any other code only show a toast.
     */
    private fun showResult(code: Int, coin: String = "", message: String? = null) {
        when (code) {
            200 -> {
                findViewById<LinearLayout>(R.id.openView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.openResultView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.detailTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.resultDesTv).visibility = View.GONE
                findViewById<TextView>(R.id.coinTv).text = coin + "金币"

                imMessage.setCustomInt(RedEnvelopesStatus.Opened.code)
                change?.invoke()
            }
            401 -> {//红包领取完了
                findViewById<LinearLayout>(R.id.openView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.openResultView).visibility = View.GONE
                findViewById<TextView>(R.id.detailTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.resultDesTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.resultDesTv).text = message

                imMessage.setCustomInt(RedEnvelopesStatus.RevOver.code)
                change?.invoke()
            }
            402 -> {//红包已过期
                findViewById<LinearLayout>(R.id.openView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.openResultView).visibility = View.GONE
                // Only this outcome also hides the detail link.
                findViewById<TextView>(R.id.detailTv).visibility = View.GONE
                findViewById<TextView>(R.id.resultDesTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.resultDesTv).text = message

                imMessage.setCustomInt(RedEnvelopesStatus.Overdue.code)
                change?.invoke()
            }
            406 -> {//已领取
                findViewById<LinearLayout>(R.id.openView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.openResultView).visibility = View.GONE
                findViewById<TextView>(R.id.detailTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.resultDesTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.resultDesTv).text = message

                // This marks the envelope Opened, the same as a fresh successful receive.
                imMessage.setCustomInt(RedEnvelopesStatus.Opened.code)
                change?.invoke()
            }
            407 -> {
                // No view or message status changes here, so the closed envelope stays as it was.
                ToastUtil.makeShortText(mContext, message)
            }
            else -> {
                ToastUtil.makeShortText(mContext, "红包领取失败:" + message)
            }
        }
    }


}
