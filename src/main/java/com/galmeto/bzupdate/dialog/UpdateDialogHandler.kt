/*
 * Shows an update dialog inflated from dialog_updata and reacts to the downloader through
 * IupdateDialogCallBack. The constructor applies the model's text and enforcement to the views.
 * showDialog displays the dialog, and either update button calls the registered
 * NoticeStartCallBack and switches to the progress layout. onProgress and onDownloadFinished then
 * update or close the dialog while it is visible.
 */
package com.galmeto.bzupdate.dialog

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.appcompat.app.AppCompatActivity
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.quararen.dialogfragment.CommonDialogFragment
import com.galmeto.base.bean.UpDataModel
import com.galmeto.bzupdate.R
import com.galmeto.update.callback.IupdateDialogCallBack
import com.galmeto.update.callback.NoticeStartCallBack

class UpdateDialogHandler(val context: Context, enforcement: Boolean, upDataModel: UpDataModel) : IupdateDialogCallBack {
    private var startCallBack: NoticeStartCallBack? = null
    /**
     * Copied from the constructor's enforcement flag by applyModel; it decides how a finished
     * download is handled.
     */
    private var enforced = false
    /**
     * Assigned in the init block, which runs after the view fields above are found, so applyModel
     * there can use them.
     */
    private var dialogFragment: CommonDialogFragment
    private val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_updata, null)
    private val llDialogContent: LinearLayout = dialogView.findViewById(R.id.llDialogContent)
    private val tvUpDataContent: TextView = dialogView.findViewById(R.id.tvUpDataContent)
    private val rlContent: RelativeLayout = dialogView.findViewById(R.id.rlContent)
    private val pbUpdateProgress: ProgressBar = dialogView.findViewById(R.id.pbUpdateProgress)
    private val tvProcess: TextView = dialogView.findViewById(R.id.tvProcess)
    private val btnCancel: Button = dialogView.findViewById(R.id.btnCancel)
    private val btnUpdate2: Button = dialogView.findViewById(R.id.btnUpdate2)
    private val btnUpdate1: Button = dialogView.findViewById(R.id.btnUpdate1)
    private val llNotEnforcement: LinearLayout = dialogView.findViewById(R.id.llNotEnforcement)
    private val rlProgress: LinearLayout = dialogView.findViewById(R.id.rlProgress)

    fun handleDownloadFinished(flag: Boolean) {
        // While the dialog is hidden or not shown, a finished download changes nothing.
        if (dialogFragment.isHidden || !dialogFragment.isVisible) {
        } else {
            // In enforced mode the dialog stays open and btnUpdate1 reappears after
            // applyProgressLayout hid it. In optional mode it closes only when flag is true.
            if (enforced) {
                btnUpdate1.visibility = View.VISIBLE
            }
            if (!enforced && flag) {
                dialogFragment.dismiss()
            }
        }
    }

    fun updateProgress(currentBytes: Long, totalBytes: Long) {
        if (dialogFragment.isHidden || !dialogFragment.isVisible) {
        } else {
            // The math is in Double, so 512 of 2048 bytes gives 25 and shows "更新中(25%)". A total
            // of 0 makes Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
            val curPercentage = (1.0 * currentBytes / totalBytes * 100).toInt()
            val curProgressMsg = "更新中($curPercentage%)"
            tvProcess.text = curProgressMsg
            pbUpdateProgress.progress = curPercentage
            Log.d("DownloadRequestBuidler", "进度$curProgressMsg")
        }
    }

    init {
        this.tvUpDataContent.movementMethod = ScrollingMovementMethod.getInstance()
        this.dialogFragment = CommonDialogFragment.Builder()
                .setGravity(Gravity.CENTER)
                .setCancelOnTouchOutside(true)
                .build()
        // Cancel only dismisses the dialog and never reaches startCallBack.
        btnCancel.setOnClickListener { v: View -> dialogFragment.dismiss() }
        btnUpdate2.setOnClickListener { v: View ->
            startCallBack?.start()
            applyProgressLayout()
        }
        btnUpdate1.setOnClickListener { v: View ->
            startCallBack?.start()
            applyProgressLayout()
        }
        applyModel(enforcement, upDataModel)
    }

    override fun onDownloadFinished(flag: Boolean) {
        handleDownloadFinished(flag)
    }

    override fun onProgress(current: Long, total: Long) {
        updateProgress(current, total)
    }

    override fun setNoticeStartCallBack(noticeStartCallBack: NoticeStartCallBack?) {
        startCallBack = noticeStartCallBack
    }

    override fun showDialog() {
        // Any other Context shows nothing, and the visibility checks then make every progress and
        // finish callback a no-op.
        if (context is AppCompatActivity) {
            val manager: FragmentManager = context.supportFragmentManager
            dialogFragment.showWithView(manager, dialogView)
        }
    }

    private fun applyProgressLayout() {
        btnUpdate1.visibility = View.INVISIBLE
        llNotEnforcement.visibility = View.INVISIBLE
        rlContent.visibility = View.INVISIBLE
        rlProgress.visibility = View.VISIBLE
    }

    /**
     * 根据升级数据模型，设置通用UI弹窗的UI
     */
    private fun applyModel(enforcement: Boolean, model: UpDataModel) {
        enforced = enforcement
        // An enforced dialog can't be cancelled. The cancel/optional row is removed and the single
        // btnUpdate1 is shown instead.
        dialogFragment.isCancelable = !enforcement
        llNotEnforcement.visibility = if (enforcement) View.GONE else View.VISIBLE
        btnUpdate1.visibility = if (enforcement) View.VISIBLE else View.GONE
        tvUpDataContent.text = model.destxt
    }
}
