package com.quararen.ut.callback

/**
 * 通用结果回调
 */
interface Callback<in T> {
    fun onCallback(data: T?)
}
