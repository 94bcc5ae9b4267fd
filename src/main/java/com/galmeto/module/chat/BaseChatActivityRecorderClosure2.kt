/*
 * Acts as a () -> RecorderHelper factory that builds a new RecorderHelper on every invocation.
 */
package com.galmeto.module.chat

import com.galmeto.chatinput.voice.RecorderHelper

internal object BaseChatActivityRecorderClosure2 : (() -> RecorderHelper) {
    override fun invoke(): RecorderHelper = createRecorder()

    fun createRecorder(): RecorderHelper {
        return RecorderHelper()
    }
}
