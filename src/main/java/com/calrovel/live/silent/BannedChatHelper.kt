/*
 * Tracks whether the current user is banned from chat and counts the remaining ban time down for
 * listeners. refreshBanStatus fetches the ban record from the guild repository, stores it in
 * bannedInfo and isBanned, and starts an RxJava interval timer. The timer first ticks in hours
 * when more than an hour is left, then restarts in minutes. Each tick is dispatched on the main
 * thread to every registered listener until the minute countdown reaches zero.
 */
package com.calrovel.live.silent

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * 禁言帮助类
 */
class BannedChatHelper private constructor() {

    interface BannedChangeListener {
        fun onBannedTimeChanged(timeValue: Int, timeUnit: TimeUnit?, isBanned: Boolean)
    }

    @Volatile
    var isBanned = false
        private set
    private var bannedInfo: BannedTalkBean? = null

    private var timerDisposable: Disposable? = null

    @Volatile
    private var elapsedSeconds = 0L

    private val listeners = CopyOnWriteArrayList<BannedChangeListener>()

    /**
     * Holds the single instance, which is built lazily the first time getInstance reads Holder.
     */
    private object Holder {
        val helper = BannedChatHelper()
    }

    companion object {
        fun getInstance(): BannedChatHelper {
            return Holder.helper
        }

        /**
         * Uses hours only above 3600 seconds and rounds up, so 3700 gives "2小时" and exactly 3600
         * gives "60分钟".
         */
        fun formatLeftTime(leftTime: Int): String {
            val timeUnit = if (leftTime > 60 * 60) TimeUnit.HOURS else TimeUnit.MINUTES
            return if (timeUnit == TimeUnit.HOURS) {
                "${ceil(leftTime / 3600.0).toInt()}小时"
            } else {
                "${ceil(leftTime / 60.0).toInt()}分钟"
            }
        }
    }

    /**
     * Returns null until a ban record has been fetched, and uses the same 3600-second threshold as
     * formatLeftTime.
     */
    private fun resolveTimeUnit(): TimeUnit? {
        val leftTime = bannedInfo ?: return null
        return if (leftTime.left_time > 60 * 60) TimeUnit.HOURS else TimeUnit.MINUTES
    }

    fun getTimeUnitLabel(): String {
        return if (resolveTimeUnit() == TimeUnit.HOURS) "小时" else "分钟"
    }

    fun refreshBanStatus() {
        ReposityManager.getInstance().getRepository(GuildReposity::class.java)
                .checkIsForbidden(UserInfoManager.getUserId().toString())
                .subscribe { bannedTalkResp ->
                    bannedTalkResp?.run {
                        bannedInfo = bannedTalkResp
                        this@BannedChatHelper.isBanned = bannedInfo!!.is_forbidden
                        // Clears the offset that the hour timer wrote, so the minute countdown
                        // starts from the fresh left_time.
                        elapsedSeconds = 0L
                        startTimer(resolveTimeUnit())
                    }
                }
    }

    private fun startTimer(initTimeUnit: TimeUnit?) {
        // Disposes any running timer first, so only one interval feeds listeners at a time.
        cancelTimer()
        timerDisposable = Observable.interval(0, 1, initTimeUnit!!)
                .map { timeCount ->
                    bannedInfo?.let {
                        // With left_time 7200, tick 0 yields 2 and tick 1 yields 1, and
                        // elapsedSeconds becomes 3600.
                        if (TimeUnit.HOURS == initTimeUnit) {
                            elapsedSeconds = timeCount * 60 * 60
                            ceil((it.left_time - timeCount * 60 * 60) / (60.0 * 60.0)).toInt()
                        } else {
                            // Continuing that example, the minute timer yields
                            // ceil((7200-3600-0)/60) = 60 at its first tick.
                            ceil((it.left_time - elapsedSeconds - timeCount * 60) / 60.0).toInt()
                        }
                    } ?: timeCount.toInt()

                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { leftValue ->
                    var currentUnit = initTimeUnit
                    if (TimeUnit.HOURS == initTimeUnit) {
                        // At one hour or less, a minute timer replaces this one, and its tick 0
                        // fires immediately.
                        if (leftValue <= 1) {
                            currentUnit = TimeUnit.MINUTES
                            startTimer(TimeUnit.MINUTES)
                        }
                    } else {
                        // Once minutes run out, the ban is cleared and the timer stops, and
                        // listeners still get this final 0.
                        if (leftValue <= 0) {
                            isBanned = false
                            cancelTimer()
                            LogUtil.tag("BannedChatHelper").e("banned finish")
                        } else {
                            LogUtil.tag("BannedChatHelper").e("banned time refresh $leftValue $currentUnit")
                        }
                    }
                    for (listener in listeners) {
                        listener.onBannedTimeChanged(leftValue, currentUnit, isBanned)
                    }

                }
    }

    fun cancelTimer() {
        timerDisposable?.run {
            dispose()
            timerDisposable = null
        }
    }

    /**
     * add does not check for duplicates, and remove drops only the first matching entry.
     */
    fun updateListener(listener: BannedChangeListener, enable: Boolean) {
        if (enable) {
            listeners.add(listener)
        } else {
            listeners.remove(listener)
        }
    }


}
