package com.talbevia.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * When the activity dialog shows: once a day. The day it was last shown is kept as a formatted date.
 */
object ActiveUtils {

    private const val DAY_PATTERN = "yyyy-MM-dd"

    /** The day of [millis] (epoch milliseconds, as a string). */
    fun formatDate(millis: String): String {
        return SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(Date(millis.toLong()))
    }

    /** Whether the dialog last shown on [lastShownDay] (as [formatDate] gives it) should show again: on another day. */
    fun shouldShowAgain(lastShownDay: String): Boolean {
        return lastShownDay != formatDate(System.currentTimeMillis().toString())
    }
}
