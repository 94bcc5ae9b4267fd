/*
 * Shows a list of operate actions, each as an item view with the action's icon and title.
 * BaseQuickAdapter calls convert for each position, which passes the item to the holder's bind;
 * each holder looks up its two views once, when it is created.
 */
package com.galmeto.chatinput

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.chatinput.bean.OperateAction

class OperateActionAdapter(data: MutableList<OperateAction>) : BaseQuickAdapter<OperateAction, OperateActionAdapter.OperateViewHolder>(R.layout.base_chat_input_operate_item, data) {
    override fun convert(helper: OperateViewHolder?, item: OperateAction?) {
        bindAction(helper, item)
    }

    protected fun bindAction(helper: OperateViewHolder?, item: OperateAction?) {
        helper?.bind(item)
    }

    class OperateViewHolder(view: View?) : BaseViewHolder(view) {
        /**
         * Both lookups run in the holder's constructor, so base_chat_input_operate_item must
         * contain iconIv and titleTv.
         */
        private val icon = getView<ImageView>(R.id.iconIv)
        private val title = getView<TextView>(R.id.titleTv)
        fun bind(item: OperateAction?) {
            // A null item leaves the views as they are.
            item?.let {
                icon.setImageResource(it.icon)
                title.setText(it.title)
            }
        }
    }
}
