/*
 * Loads the current user's daily silver-task data from the room repository as soon as the view
 * model is created and publishes it through a LiveData. finishTask reports one task as done using
 * its flag and, on success, publishes that same task item so the screen can update it. Both calls
 * assign LiveData values inside the subscribe callbacks. On failure, each shows the error message
 * as a toast and prints the stack trace.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity

class DailyTasksViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access; the first getter call happens either in a success callback or when
     * the UI starts observing.
     */
    private val dailySilverTaskLazy = lazy {
        MutableLiveData<DailyTask>()
    }
    private val finishTaskLazy = lazy {
        MutableLiveData<DailyTask.DailyTaskBean>()
    }
    init {
        // Loading begins at construction; LiveData keeps the result and hands it to observers that
        // attach later.
        loadDailyTasks()
    }
    @SuppressLint("CheckResult")
    fun loadDailyTasks() {

        getRepository(RoomReposity::class.java).getDailySilverTask(UserInfoManager.getUserId())
                .subscribe({
                    getDailySilverTaskLivedata().value = it
                }, {
                    // A null message skips the toast, but the stack trace is still printed.
                    it?.message?.asToast(getApplication())
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun finishTask(item: DailyTask.DailyTaskBean) {
        getRepository(RoomReposity::class.java).finishTask(UserInfoManager.getUserId(),item.flag)
                .subscribe({
                    // Publishes the item that was passed in, not a server response, so observers
                    // learn which task finished.
                    getFinishTaskTaskLivedata().value = item
                }, {
                    it?.message?.asToast(getApplication())
                    it.printStackTrace()
                })
    }

    fun getDailySilverTaskLivedata(): MutableLiveData<DailyTask> {
        return dailySilverTaskLazy.value
    }

    fun getFinishTaskTaskLivedata(): MutableLiveData<DailyTask.DailyTaskBean> {
        return finishTaskLazy.value
    }
}
