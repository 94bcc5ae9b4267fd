/*
 * Pairs a SoundPool sample id with the stream id of its latest playback.
 */
package com.galmeto.base.helper.soundpool

class SoundRes(var soundId:Int=0, var streamId:Int=0)
