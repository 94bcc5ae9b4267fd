/*
 * Binds Privilege items into item_privilege rows, showing the name and icon. Both views' selected
 * state mirrors isGet, so the row layout can style obtained and unobtained privileges differently.
 * The list starts empty and the fragment fills it through setNewData.
 */
package com.galmeto.moudule.user.vip

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.moudule.user.R

/**
 * 贵族特权列表
 *
 */
class PrivilegeAdapter : BaseQuickAdapter<PrivilegeAdapter.Privilege, BaseViewHolder>(
        R.layout.item_privilege, ArrayList()
) {
    override fun convert(helper: BaseViewHolder, item: Privilege) {
        bindPrivilege(helper, item)
    }

    protected fun bindPrivilege(helper: BaseViewHolder, item: Privilege) {
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.name
        helper.itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(item.icon)
        helper.itemView.findViewById<TextView>(R.id.tvName).isSelected = item.isGet
        helper.itemView.findViewById<ImageView>(R.id.ivIcon).isSelected = item.isGet
        // Registers the icon for the adapter's child-click callback.
        helper.addOnClickListener(R.id.ivIcon)
    }

    class Privilege(val name: String, val icon: Int, var isGet: Boolean = false) {
        /**
         * An alias of isGet: reading or writing it reads or writes isGet.
         */
        var isSelected: Boolean
            get() = isGet
            set(value) { isGet = value }
    }
}
