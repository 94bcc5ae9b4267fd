/*
 * Helpers on strings for display: a toast shown only for non-empty text, balance amounts shortened
 * with 万/亿 units, a masked phone number, and an age worked out from a yyyy-MM-dd date.
 */
package com.galmeto.base.ext

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun String.checkNull(call: () -> Unit) {
    if (!TextUtils.isEmpty(this)) {
        call.invoke()
    }
}


fun String.asToast(context: Context?) {
    // Nothing is shown for empty text or a null context.
    this.checkNull {
        context?.run {
            val toast = Toast.makeText(this, this@asToast, Toast.LENGTH_SHORT)
            toast.show()

        }
    }
}

/**
 * 余额数字格式化 如果大于等于十万显示为 「xx万」如果大于等于1亿显示为「xx亿」
 */
fun String.coinNumformat(): String {
    //去掉「万」及其后的内容
    var str = this
    if (str.contains("万")) {
        val a = str.split("万".toRegex())
        // A suffix is first turned back into a plain number, so "12万" becomes 120000.0 before
        // formatting.
        str = (a.dropLastWhile { it.isEmpty() }.toTypedArray()[0].toFloat() * 10000).toString()
    }
    //去掉「亿」及其后的内容
    if (str.contains("亿")) {
        val a = str.split("亿".toRegex())
        str = (a.dropLastWhile { it.isEmpty() }.toTypedArray()[0].toFloat() * 100000000).toString()
    }
    // 123456 gives "12.35万", 250000000 gives "2.500亿", and 99999 gives "99999.00".
    if (str.toFloat() >= 100000 && str.toFloat() < 100000000) {
        return "%.2f".format(str.toFloat() / 10000) + "万"
    } else if (str.toFloat() >= 100000000) {
        return "%.3f".format(str.toFloat() / 100000000) + "亿"
    } else {
        return "%.2f".format(str.toFloat())
    }
}


/**
 *格式化手机号码的
 */
fun String.phoneFormat(): String {
    // Keeps the first three characters and everything from index 7, so "13812345678" becomes
    // "138****5678"; shorter input throws.
    return substring(0, 3) + "****" + substring(7)
}

/**
 * 出生日期转年龄
 */
fun String.birthDayAgeFormat(): Int {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    val birthDay = sdf.parse(this)
    val cal = Calendar.getInstance()

    val yearNow = cal[Calendar.YEAR]  //当前年份
    val monthNow = cal[Calendar.MONTH]  //当前月份
    val dayOfMonthNow = cal[Calendar.DAY_OF_MONTH]  //当前日期

    cal.time = birthDay
    val yearBirth = cal[Calendar.YEAR]
    val monthBirth = cal[Calendar.MONTH]
    val dayOfMonthBirth = cal[Calendar.DAY_OF_MONTH]

    // Both MONTH values are zero-based, so they compare directly; the age is one less when today's
    // month and day come before the birth month and day.
    var age = yearNow - yearBirth //计算整岁数

    if (monthNow <= monthBirth) {
        if (monthNow == monthBirth) {
            //monthNow=monthBirth
            if (dayOfMonthNow < dayOfMonthBirth) age--    //当前日期在生日之前，年龄减一
        } else {
            age--   //当前月份在生日之前，年龄减一
        }
    }
    return age
}
