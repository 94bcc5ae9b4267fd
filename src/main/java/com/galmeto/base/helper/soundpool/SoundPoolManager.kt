/*
 * Wraps one SoundPool keyed by raw resource id. intiResources loads each resource once and stores
 * its sample id in a SoundRes. play starts it and records the returned stream id, and pause,
 * resume and stop act on that stream. Calls for ids that were never loaded, or were unloaded, do
 * nothing.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import androidx.annotation.RawRes
import android.util.Log

private const val TAG = "SoundPool"

class SoundPoolManager {

    private val MAX_STREAMS = 5
    /**
     * Maps each raw resource id to its loaded sample and its latest stream; a stream id of 0 means
     * there is no stream to control.
     */
    private val soundsMap: MutableMap<Int, SoundRes> = mutableMapOf()
    private val soundPool: SoundPool

    init {

        // API 21 and up build the pool with audio attributes for the music stream; older versions
        // use the deprecated constructor.
        soundPool =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e(TAG, "onFalling: SDK_INT>=21")
            SoundPool.Builder().run {
                setMaxStreams(MAX_STREAMS)
                AudioAttributes.Builder().run {
                    setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    build()
                }.also { audioAttr ->
                    setAudioAttributes(audioAttr)
                }
                build()
            }
        } else {
            Log.e(TAG, "onFalling: SDK_INT<21")
            SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0)
        }


    }

    fun intiResources(context: Context , @RawRes resId:Int){
        // Skipping ids already in the map stops a duplicate call from loading the same resource
        // twice.
        if (!soundsMap.containsKey(resId)){
            soundPool.load(context,resId,1).also {soundId->
                soundsMap.put(resId, SoundRes(soundId))
            }
        }
    }

    fun intiResources(context: Context , resIds:List<Int>){
        resIds.forEach {
           intiResources(context    , it)
        }
    }


    fun play(@RawRes resId:Int ,
             leftVolume:Float = 1f,
             rightVolume:Float =  1f,
             priority: Int = 1,
             loop: Int = 0,
             rate: Float = 1f
    ){
        val sound = soundsMap[resId]
        sound?.also{
            // Each play overwrites streamId, so pause, resume and stop reach only the most recent
            // stream of this resource.
            it.streamId = soundPool.play(it.soundId, leftVolume , rightVolume  , priority , loop , rate)
        }
    }

    fun pause(@RawRes resId: Int){
        soundsMap[resId]?.also {
            if (it.streamId == 0) return
            soundPool.pause(it.streamId)
        }
    }

    fun resume(@RawRes resId: Int){
        soundsMap[resId]?.also {
            if (it.streamId == 0) return
            soundPool.resume(it.streamId)
        }
    }

    fun stop(@RawRes resId:Int){
        soundsMap[resId]?.also {
            if (it.streamId == 0) return
            soundPool.stop(it.streamId)
            // Resetting to 0 makes later pause, resume or stop calls for this id return early.
            it.streamId = 0
        }
    }


    fun unload(@RawRes resId: Int){
        soundsMap[resId]?.also {
            soundPool.unload(it.soundId)
            soundsMap.remove(resId)
        }
    }

    fun unload(resIds: List<Int>){
        resIds.forEach {
            unload(it)
        }
    }



}
