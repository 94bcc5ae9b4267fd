/*
 * Helpers on numbers: one rounds a Double to a given scale, and one turns a count of seconds into
 * a clock-style string.
 */
package com.galmeto.base.ext

import java.math.BigDecimal
import java.math.RoundingMode

fun Double.floatFormat(newScale: Int): Double {
    // RoundingMode.UP rounds away from zero, so 1.231 at scale 2 gives 1.24 and -1.231 gives
    // -1.24.
    return BigDecimal.valueOf(this).setScale(newScale, RoundingMode.UP).toDouble()
}

/**
 * int转时间
 *
 * @param int 秒
 * @return 格式[01:10]or[04:23]or[01:01:02]
 */

fun Int.toTimeCount(): String {
    val hour = this / 60 / 60 //时
    val minuteSKip = this - hour * 60 * 60
    val minute = minuteSKip / 60 //分
    val second = minuteSKip - minute * 60 //秒
    val builder = StringBuilder()
    builder.append(
        if (hour == 0) {
            ""
        } else {
            with(StringBuilder()) {
                if (hour <= 9) {
                    append(0)
                }
                append(hour).append(':').toString()
            }
        }
    )
    // The hour field is dropped when zero, but minutes always appear, as "00:" when zero; 3725
    // gives "01:02:05" and 65 gives "01:05".
    builder.append(
        if (minute == 0) {
            "00:"
        } else {
            with(StringBuilder()) {
                if (minute <= 9) {
                    append(0)
                }
                append(minute).append(':').toString()
            }
        }
    )
    builder.append(
        if (second > 9)
            second
        else
            "0$second"
    )
    return builder.toString()

}
