/*
 * Process-wide entry point that forwards sound requests to one shared SoundPoolManager. Call init
 * with a Context first, because playing an id that was never loaded does nothing.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import androidx.annotation.RawRes

object  MediaManager {


    private var soundPoolManager = SoundPoolManager()

    fun init(context:Context){
        // Only the coin reward effect is preloaded, so that is the only resource these play
        // methods can sound.
        soundPoolManager.intiResources(context,MediaResConfig.EFFECT_COIN_REWORD)
    }


    fun playSound(@RawRes soundResId:Int, loop:Int=0 , leftVolume:Float=1f, rightVolume:Float=1f,
                  priority:Int=1, rate:Float=1f){
        soundPoolManager.play(soundResId,leftVolume, rightVolume, priority, loop, rate )

    }

    fun playSoundDefaltConfig(@RawRes soundResId:Int){
        soundPoolManager.play(soundResId)

    }




}
