/*
 * A full-height dialog that cannot be cancelled and shows a bitmap from bitmapProvider. One second
 * after its view is created, it moves the image container onto a target view from viewProvider
 * while shrinking and fading it. The dialog dismisses itself when that animation ends. Both
 * providers are plain properties rather than arguments, so they must be set on the instance before
 * it is shown.
 */
package com.galmeto.live.room.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

import kotlinx.android.synthetic.main.dialog_shot_room.*

class ShotRoomDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(false)
    }

    // Each provider is called with Unit and may return null; a null result skips the image or the
    // animation.
    var bitmapProvider: ((Unit) -> Bitmap?)? = null
    var viewProvider: ((Unit) -> View?)? = null
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_shot_room
    }

    override fun init() {
        bitmapProvider?.let {
            val bitmap = it.invoke(Unit) ?: return@let
            ivShowImg.setImageBitmap(bitmap)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewProvider?.let {
            val provider = it.invoke(Unit) ?: return@let
            // The animation starts 1000 ms after the view is created and is posted through the
            // image view.
            ivShowImg.postDelayed(Runnable {
                animateToView(provider)
            },1000)

        }
    }

    private fun animateToView(view:View){
        // The screen positions of both views give the distance to travel. For example, a target at
        // (600, 100) and a container at (0, 400) give a translation of (600, -300).
        val endXy=IntArray(2)
        view.getLocationOnScreen(endXy)

        val startXy=IntArray(2)
        flIvContent.getLocationOnScreen(startXy)


        val toHEarderX = endXy[0] - startXy[0]
        val toHEarderY = endXy[1] - startXy[1]
        val animation = TranslateAnimation(0f,toHEarderX.toFloat(),0f,toHEarderY.toFloat())
        // With no pivot given, scaling runs toward the container's top-left corner, down to a
        // tenth of its size, so that corner is the point that lands on the target.
        val scaleAnimation:ScaleAnimation = ScaleAnimation(1F,0.1F,1F,0.1F)
        val alpha = AlphaAnimation(1F, 0F)
        var animationSet = AnimationSet(true)
        animation.duration = 1000L
        scaleAnimation.duration = 1000L
        alpha.duration = 1000L
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(animation)
        animationSet.addAnimation(alpha)
        // Setting the set's duration applies it to every child, so the translation, scaling and
        // fading finish together.
        animationSet.duration = 1000L
        flIvContent.startAnimation(animationSet)
        // The listener is attached after startAnimation but still receives the end callback,
        // because the animation only advances on later frames.
        animationSet.setAnimationListener(object : android.view.animation.Animation.AnimationListener{
            override fun onAnimationRepeat(animation: android.view.animation.Animation?) {
            }

            override fun onAnimationEnd(animation: android.view.animation.Animation?) {
                dismiss()
            }

            override fun onAnimationStart(animation: android.view.animation.Animation?) {
            }

        })
    }
}
