package com.quararen.imagepicker

/**
 * 选取图片/视频的结果回调
 */
interface MediaCallback<T> {
    fun onResult(result: T?)
}
