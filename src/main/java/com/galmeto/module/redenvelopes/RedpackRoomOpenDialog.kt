/*
 * Shows the outcome of opening a live-room red packet in a fixed-size centered dialog. newInstance
 * stores the result code and result object in the fragment arguments. onActivityCreated reads them
 * back and calls showResult, which fills the text views and wires both buttons to dismiss. View
 * lookups go through findCachedView, whose cache onDestroyView clears.
 */
package com.galmeto.module.redenvelopes

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.quararen.lib.rx.RxViewUtil
import com.quararen.renovace2.RenovaceCode
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.RoomRedpackOpenResult
import io.reactivex.functions.Consumer
import java.util.HashMap

/**
 * @description 打开直播间红包dialog
 */
class RedpackRoomOpenDialog : DialogFragment() {

    private var openResult: RoomRedpackOpenResult? = null
    private var resultCode:Int? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity, R.style.TranslucentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.redpack_room_open_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        openResult = arguments?.getSerializable("open_result") as RoomRedpackOpenResult?
        resultCode = arguments?.getInt("code", RenovaceCode.SUCCESS)
        showResult()
    }

    private fun showResult() {
        val openResult = openResult
        // With no result object the texts keep their layout defaults, but the buttons below are
        // still wired.
        if (openResult != null) {
            // Any code other than SUCCESS, for example an error code, hides the amount and shows
            // the sold-out message.
            if (resultCode == null || resultCode != RenovaceCode.SUCCESS){
                (findCachedView(R.id.moneyTv) as TextView).visibility = View.GONE
                (findCachedView(R.id.desTv) as TextView).text = "红包已被抢完\n下次努力吧"
            } else{
                (findCachedView(R.id.moneyTv) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.moneyTv) as TextView).text = "${openResult.coin}"
                (findCachedView(R.id.desTv) as TextView).text = "获得金币"
            }
        }

        RxViewUtil.onClickThrottled(findCachedView(R.id.closeBtn) as ImageButton,Consumer<Any> {
            dismiss()
        })
        RxViewUtil.onClickThrottled(findCachedView(R.id.confirmBtn) as Button,Consumer<Any> {
            dismiss()
        })
    }



    override fun onStart() {
        super.onStart()
        // Window attributes are set here rather than in onCreateDialog, after the dialog exists;
        // the size is 300 by 378 dp, converted to pixels.
        val attributes = dialog!!.window!!.attributes
        attributes.gravity = Gravity.CENTER
        attributes.width = ViewUtil.dpToPx(300f)
        attributes.height = ViewUtil.dpToPx(378f)
        dialog!!.window!!.attributes = attributes
    }

    companion object {
        fun newInstance(code: Int, result: RoomRedpackOpenResult): RedpackRoomOpenDialog {
            val dialog = RedpackRoomOpenDialog()
            val bundle = Bundle()
            bundle.putInt("code", code)
            bundle.putSerializable("open_result", result)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id:Int):View? {
        if (viewCache == null){
            viewCache = HashMap<Int, View?>()
        }
        var v = viewCache!!.get(id)
        if (v == null){
            // Before the view exists this returns null without caching anything.
            val view = view ?: return null
            v = view.findViewById<View>(id)
            viewCache!!.put(id, v)
        }
        return v
    }

    fun clearViewCache(){
        if (viewCache != null) viewCache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from a destroyed hierarchy from being returned once the view
        // is inflated again.
        clearViewCache()
    }
}
