/*
 * Shows a cancelable, bottom-anchored dialog that lists daily and one-time tasks in a
 * RecyclerView. newInstance stores watchTime and wapUrl in the arguments, and init reads them back
 * to build the adapter and wire its listeners. createViewModelAndObserveLiveData fills the adapter
 * from two LiveData streams. A task tapped in the adapter goes to the view model's finishTask, and
 * the finish stream then marks that item as status 2. Dismissing the dialog calls an optional
 * CloseCallback.
 */
package com.galmeto.live.room.dialog

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import com.galmeto.live.room.adapter.DailyTaskAdapter
import kotlinx.android.synthetic.main.dialog_daily_task.*

class DailyTasksDialog : BaseDialogFragment() {
    // Read from the arguments in init and stays 0 when no arguments were set; it is passed to the
    // adapter's constructor.
    private var watchTime = 0L
    private lateinit var dailyTaskAdapter: DailyTaskAdapter
    private lateinit var dailyTasksViewModel: DailyTasksViewModel
    private var wapUrl = ""
    // Set only through bindCallBack, so it stays uninitialized unless a caller binds one.
    lateinit var callBack : CloseCallback
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }
    companion object {
        /**
         * The keys written here must match the ones init reads.
         */
        fun newInstance(watchTime: Long, wapUrl: String) =
                DailyTasksDialog().apply {
                    arguments = Bundle().apply {
                        putLong("watchTime", watchTime)
                        putString("wapurl", wapUrl)
                    }
                }
    }
    fun bindCallBack(callBack : CloseCallback) {
        this.callBack = callBack
    }
    override fun onDismiss(dialog: DialogInterface) {
        // The isInitialized check keeps a dialog that was never given a callback from throwing on
        // dismiss.
        if (::callBack.isInitialized) callBack.onClose()
        super.onDismiss(dialog)
    }
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_daily_task
    }

    override fun createViewModelAndObserveLiveData() {
        dailyTasksViewModel = ViewModelProviders.of(this).get(DailyTasksViewModel::class.java)
        dailyTasksViewModel.getDailySilverTaskLivedata().observe(this, Observer {
            if (it != null) {
                // Daily tasks are added first, then one-time tasks flagged with onceTask = true,
                // and the merged list is sorted in place.
                var list = ArrayList<DailyTask.DailyTaskBean>().apply {
                    addAll(it.dailyTask)
                    //修改一次性任务
                    it.onceTask?.forEach { it.onceTask = true }
                    addAll(it.onceTask)

                    // status 1 sorts ahead of status 0; otherwise ascending by status
                    sortWith(kotlin.Comparator { p0, p1 ->
                        if (p0.status == 0 && p1.status > 0 && p1.status < 2) {
                            return@Comparator 1
                        } else if (p0.status > 0 && p0.status < 2 && p1.status == 0) {
                            return@Comparator -1
                        }else if (p0.status > p1.status) {
                            return@Comparator 1
                        }else if (p0.status < p1.status) {
                            return@Comparator -1
                        } else {
                            return@Comparator 0
                        }
                    })
                }
                // The cast lets the list be passed to setNewData as MutableList<Any>, replacing
                // whatever the adapter held.
                dailyTaskAdapter.setNewData(list as MutableList<Any>)
            }

        })
        dailyTasksViewModel.getFinishTaskTaskLivedata().observe(this, Observer {
            if (it != null) {

                 // Status 2 is set on the emitted task, and the whole list is redrawn instead of
                 // being fetched again.
                 it.status = 2
                dailyTaskAdapter.notifyDataSetChanged()

            }

        })
    }

    override fun init() {
        // Without arguments, watchTime stays 0 and wapUrl stays empty.
        var bundle = arguments
        if (bundle != null) {
            watchTime = bundle.getLong("watchTime")
            wapUrl = bundle.getString("wapurl")
        }
        dailyTaskAdapter = DailyTaskAdapter(watchTime)
        // Maps action keys sent by the adapter to destinations; any key not listed does nothing.
        dailyTaskAdapter.actionListener = {
            when(it) {
                "1" -> {
                    PRouter.navigate(context, "/userCenter/myWallet")
                }
                "nick" -> PRouter.navigate(context, "/userCenter/UserInfoEditActivity")//昵称
                "recharge" -> {
                    // Wraps wapUrl in a WebTransportModel, which is passed to the web route under
                    // the key web_url_model.
                    var model = WebTransportModel()
                    model.url = wapUrl
                    model.title = "首充"
                    ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model).let {
                        PRouter.navigate(context, it)
                    }
                }
                "guarder" -> DialogTaskHost().show(childFragmentManager)
                "cellphone" -> PRouter.navigate(context, "/userCenter/bindPhone")//绑定手机
            }
        }
        // Each finish request goes to the view model, and its result comes back through the
        // finish-task LiveData observed above.
        dailyTaskAdapter.taskListener = { it ->
            dailyTasksViewModel.finishTask(it)
        }
        // Load-more is off because the observer always supplies the full list at once.
        dailyTaskAdapter.setEnableLoadMore(false)
        recyTasks.layoutManager = LinearLayoutManager(context)
        recyTasks.adapter = dailyTaskAdapter
    }
    // Called from onDismiss when a callback has been bound.
    interface CloseCallback {
        fun onClose()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
