/*
 * Shows a seven-day sign-in dialog from a SignList in its arguments, then switches to a success
 * panel once the sign-in request reports back. init collects the seven preview and animation
 * views, wires the buttons and fills the panel from the list's status, dismissing at once when
 * today is already signed. btnSign calls sing on SignDialogViewModel, and the singLiveData
 * observer adds that day's coins to the cached user balance and swaps the panels. A single shared
 * ObjectAnimator spins one view at a time: the current day's icon before signing, then the success
 * background.
 */
package com.talbevia.live.dialog

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.talbevia.live.R
import com.quararen.ut.ClickUtil
import com.galmeto.base.bean.SignList
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.dialog_sign.*

class SignDialog : BaseDialogFragment() {


    // Assigned in createViewModelAndObserveLiveData, and btnSign's listener reads it, so that
    // method must have run before the button is pressed.
    lateinit var singViewModel: SignDialogViewModel
    private lateinit var views: Array<ImageView>
    private lateinit var anims: Array<ImageView>
    private var signList: SignList? = null
    // Created lazily by startRotation and cleared by stopRotation; while it is non-null,
    // startRotation restarts it on the view it was first built for and ignores the view passed in.
    private var animator: ObjectAnimator? = null

    override fun createViewModelAndObserveLiveData() {
        singViewModel = ViewModelProviders.of(this).get(SignDialogViewModel::class.java)
        singViewModel.singLiveData.observe(this, Observer {
            signList?.let {
                // Add the coins of the signed day to the cached user balance
                val item = it.items.find { it.days.toInt() == signList?.status?.keepOn?.toInt()?.plus(1) }

                val oldCoin = UserInfoManager.getUserInfo()?.coin?.toInt()
                // If the user info or a matching item is missing, the balance is left unchanged.
                if (oldCoin != null && item?.coins != null) {

                    UserInfoManager.getUserInfo()?.coin = (item.coins.toInt() + oldCoin).toString()
                }
            }

            // Stopping first sets the animator to null, so startRotation builds a new one for
            // iv_sign_success_bg instead of restarting the day icon's animator.
            stopRotation()
            rl_sign.visibility = View.GONE
            rl_sign_success.visibility = View.VISIBLE
            startRotation(iv_sign_success_bg)
        })
    }

    override fun init() {
        views = arrayOf(signDay1Pre, signDay2Pre, signDay3Pre, signDay4Pre, signDay5Pre, signDay6Pre, signDay7Pre)
        anims = arrayOf(signDay1_anim, signDay2_anim, signDay3_anim, signDay4_anim, signDay5_anim, signDay6_anim, signDay7_anim)
        bindClicks()
        rl_sign.visibility = View.VISIBLE
        rl_sign_success.visibility = View.GONE
        bindSignData()
    }

    private fun bindClicks() {
        btnSign.setOnClickListener {
            if (ClickUtil.canClick()) {
                // sing is only called when ClickUtil.canClick returns true.
                singViewModel.sing()
            }
        }

        signClose.setOnClickListener {
            dialog?.dismiss()
        }


        sign_success_confirm.setOnClickListener {
            // Ends the endless rotation before the dialog is dismissed.
            stopRotation()
            rl_sign_success.visibility = View.GONE
            dialog?.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindSignData() {

        arguments?.let {

            signList = it.getParcelable(argKey)
        }
        signList?.let { signListData ->
            val keepOn = signListData.status.keepOn.toInt()

            tv_sign_tips.text = "签到成功，恭喜获得" + signListData.items[keepOn].coins + "金币"
            startRotation(anims[keepOn])
            // If today is already signed, the dialog is dismissed and the panel is not filled in.
            if (!signListData.status.isTodaySignIn) {
                dialog?.let {
                    if (keepOn > 0) {
                        for (i in 0 until keepOn) {
                            views[i].visibility = View.VISIBLE
                        }
                    }

                }
            } else {

                dialog?.dismiss()
            }
        }
    }

    private fun startRotation(view: ImageView) {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        }
        // A repeatCount of -1 is ValueAnimator.INFINITE, so each linear 3000 ms turn repeats until
        // end is called.
        animator?.duration = 3000
        animator?.interpolator = LinearInterpolator()
        animator?.repeatCount = -1
        animator?.start()
    }

    private fun stopRotation() {
        if (animator != null) {
            animator?.end()
            animator = null
        }
    }


    override fun getViewLayoutId() = R.layout.dialog_sign

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
        // Applies the ActionSheetDialogStyle3 theme on top of the centre gravity and the
        // non-cancelable setting.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetDialogStyle3)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private var argKey = "SingList"

        fun getArgKey(): String {
            return argKey
        }

        fun newInstance(signList: SignList): SignDialog {

            val args = Bundle()
            args.putParcelable(getArgKey(), signList)
            val dialog = SignDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
