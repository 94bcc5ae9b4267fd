/*
 * Declares the recorder calls: start, stop, cancel, and whether the finished recording is sent.
 */
package com.galmeto.chatinput.voice

abstract interface IVoiceRecord {
    /**
     * 开始录制
     */
    fun startRecord()

    /**
     * 录制结束，是否发送 audioFile
     */
    fun setAutoSend(setSend: Boolean)

    /**
     * 录制结束
     */
    fun stopRecord()

    /**
     * 录制取消
     */
    fun cancelRecord()

}
