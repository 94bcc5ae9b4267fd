/*
 * Serializes any receiver to JSON through JsonUtil.
 */
package com.galmeto.base.ext

import com.quararen.json.JsonUtil

/**
 * 对象转json字符串
 */
fun Any.toJson(): String {
    return JsonUtil.toJson(this)
}

/**
 * Hands the JSON string to block instead of returning it.
 */
fun Any.toJson(block: (String) -> Unit) {
    return block(JsonUtil.toJson(this))
}
