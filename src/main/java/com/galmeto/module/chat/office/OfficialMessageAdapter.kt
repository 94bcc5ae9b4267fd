/*
 * Binds official message entries into a list. convert casts each item to OfficialMsgBean and
 * passes it to the view holder. The holder fills in the title and a relative timestamp, shows or
 * hides the detail button, and registers a click on the content view so the adapter's item-child
 * click listener receives taps.
 */
package com.galmeto.module.chat.office

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.module.chat.R
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.chat_official_message_item.*

class OfficialMessageAdapter : BaseQuickAdapter<Any, OfficialMessageAdapter.OfficialViewHolder>(R.layout.chat_official_message_item, mutableListOf()) {

    // Items are stored as Any. A non-null item that is not an OfficialMsgBean makes the cast
    // throw, while a null item or holder turns binding into a no-op.
    override fun convert(helper: OfficialViewHolder?, item: Any?) {
        val holder = helper as OfficialViewHolder?
        val bean = item as OfficialMsgBean?
        bindItem(holder, bean)
    }

    protected fun bindItem(holder: OfficialViewHolder?, bean: OfficialMsgBean?) {
        holder?.bind(bean)
    }

    inner class OfficialViewHolder(override val containerView: View?) : BaseViewHolder(containerView), LayoutContainer {
        fun bind(bean: OfficialMsgBean?) {
            if (bean != null) {
                contentTv.text = bean.title
                // init_time is treated as seconds, and multiplying by 1000 gives the milliseconds
                // that Calendar and SimpleDateFormat expect, e.g. 1700000000 becomes
                // 1700000000000.
                timeTv.text = formatTime(bean.init_time * 1000)
                // The button shows only when the flag is set and href is non-empty. If either is
                // missing it is set to GONE, so it takes no layout space.
                if (bean.isIs_show_detail&&!TextUtils.isEmpty(bean.href)) {
                    detailBtn.visibility = View.VISIBLE
                } else {
                    detailBtn.visibility = View.GONE
                }
                addOnClickListener(R.id.contentView)
            }
        }

        private fun formatTime(l: Long): String {
            val startCal = Calendar.getInstance().also {
                it.timeInMillis = l
            }

            val nowCal = Calendar.getInstance()
            val startYear = startCal.get(Calendar.YEAR)
            val startDay = startCal.get(Calendar.DAY_OF_YEAR)
            val nowYear = nowCal.get(Calendar.YEAR)
            val nowDay = nowCal.get(Calendar.DAY_OF_YEAR)
            startCal.clear()
            nowCal.clear()
            // Only timestamps from the current year can get a relative label, e.g. Dec 31 viewed
            // on Jan 1 differs by a year and falls back to the full date.
            val dayDiff = when (nowYear - startYear) {
                0 -> {
                    // An offset of 0 means today and 1 means yesterday. Future times give a
                    // negative offset and older ones exceed 1, and both map to -1 for the full
                    // date format.
                    when (val offset = nowDay - startDay) {
                        in 0..1 -> offset
                        else -> -1
                    }
                }
                else -> -1
            }

            return when (dayDiff) {
                -1 -> SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(l)
                0 -> SimpleDateFormat("今天 HH:mm").format(l)
                1 -> SimpleDateFormat("昨天 HH:mm").format(l)
                else -> SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(l)
            }
        }
    }
}
