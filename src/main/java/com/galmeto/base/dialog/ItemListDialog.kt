/*
 * Shows a centered list of strings and hands the tapped one to the default listener before
 * closing. newInstance stores the strings in the arguments under "items". init then copies them
 * into items, binds them to the RecyclerView through MyAdapter and wires the click handler.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

open class ItemListDialog : BaseDialogFragment() {
    lateinit var adapter: MyAdapter
    val items = arrayListOf<String>()
    override fun getViewLayoutId(): Int = R.layout.dialog_list

    override fun init() {
        arguments?.run {
            // Arguments must already be set, as newInstance does; otherwise this block is skipped
            // and the list stays empty.
            items.addAll(getStringArrayList("items"))
        }

        adapter = MyAdapter()
        requireView().findViewById<RecyclerView>(R.id.dialogList)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.dialogList).adapter = adapter
        adapter.setNewData(items)

        // The lambda's adapter parameter shadows the field. The tapped string becomes the
        // positive-click payload, and the dialog then dismisses itself.
        adapter.setOnItemClickListener { adapter, _, position ->
            mDefaultListener?.onDialogPositiveClick(this, adapter.data[position])
            dismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * 一个简单的创建方式，返回一个一个简单dialog
         *
         * 默认已经居中显示
         */
        fun newInstance(items: ArrayList<String>): ItemListDialog {

            val args = Bundle()

            args.putStringArrayList("items", items)
            val fragment = ItemListDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Inner class that binds each string to the strItem TextView in an items_dialog row.
     */
    inner class MyAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.items_dialog, arrayListOf()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.findViewById<TextView>(R.id.strItem).text = item
        }

    }

    /**
     * Runs at construction, so center gravity is set before the dialog is shown.
     */
    init {
        applyGravityStyle(GravityEnum.Center)
    }
}
