/*
 * Renders each daily-task row as a reward line, a progress bar with its percentage, and a status
 * button. renderItem picks the reward text from coin, flag and award, gets progress from
 * computeProgress, and then sets the button from status. An unfinished row's button passes the
 * flag to actionListener, and a claimable row's button passes the whole bean to taskListener.
 * watchTime is fixed at construction and drives progress for flags 4, 5 and 8.
 */
package com.galmeto.live.room.adapter

import android.annotation.SuppressLint
import android.text.Html
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.DailyTask
import com.galmeto.live.R

class DailyTaskAdapter(val watchTime:Long) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_daily_task, ArrayList()) {
    var taskListener: ((DailyTask.DailyTaskBean) -> Unit)? = null
    /**
     * Receives the flag from a status-0 row's button; a disabled button never fires, so only the
     * flags and type enabled below reach it.
     */
    var actionListener:((String)->Unit)?=null


    @SuppressLint("SetTextI18n")
    protected fun renderItem(helper: BaseViewHolder, item: DailyTask.DailyTaskBean) {
        helper.itemView.findViewById<TextView>(R.id.tvTittle).text = item.desc
        // claimable and claimed tasks show full progress
        var progress=100
        // With coin present, flags 2, 3, 4, 5 and 8 show exp and other flags show coin; with coin
        // null, cellphone shows award with the coin suffix and anything else shows award alone.
        if (item.coin!=null){
            when (item.flag) {
                "2","3","4","5","8" -> {
                    helper.setText(
                        R.id.tvTaskDesc,
                        Html.fromHtml("${"奖励："}<font color='#FF4444'>${item.exp}经验</font>")
                    )
                }else->{
                    helper.setText(
                        R.id.tvTaskDesc,
                        Html.fromHtml("${"奖励："}<font color='#FF4444'>${item.coin}金币</font>")
                    )
                }
            }

        }else if(item.flag=="cellphone"){
            helper.setText(
                R.id.tvTaskDesc,
                Html.fromHtml("${"奖励："}<font color='#FF4444'>${item.award}金币</font>")
            )

        }
        else{
            helper.setText(
                R.id.tvTaskDesc,
                Html.fromHtml("${"奖励："}<font color='#FF4444'>${item.award}</font>")
            )
        }

        // Used only for status 0 and unknown statuses, where it either fills the bar or decides
        // whether the task is claimable.
        val computed=computeProgress(item)

        when(item.status){
            0->{
                // These flags, or type Recharge, keep the button enabled; any other unfinished
                // task gets a disabled button.
                if(item.flag=="nick"||item.flag=="cellphone"||item.flag=="recharge"||item.flag=="guarder"
                    ||item.type=="Recharge"){
                    helper.itemView.findViewById<Button>(R.id.btnStatus).text="去完成"
                    helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled=true
                }else{
                    helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled=false
                    helper.itemView.findViewById<Button>(R.id.btnStatus).text="未达成"
                }

                helper.itemView.findViewById<Button>(R.id.btnStatus).setOnClickListener{
                    actionListener?.invoke(item.flag)
                }
                progress=computed
            }
            1->{
                helper.itemView.findViewById<Button>(R.id.btnStatus).text="领取"
                helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled=true
                helper.itemView.findViewById<Button>(R.id.btnStatus).setOnClickListener{
                    taskListener?.invoke(item)
                }
            }
            2->{
                helper.itemView.findViewById<Button>(R.id.btnStatus).text="已领取"
                helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled=false
            }else ->{
            // Statuses other than 0, 1 and 2 fall back to progress: 100 makes the task claimable,
            // and a lower value is shown on the bar.
            if(computed==100){
                helper.itemView.findViewById<Button>(R.id.btnStatus).text="领取"
                helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled=true
                helper.itemView.findViewById<Button>(R.id.btnStatus).setOnClickListener{
                    taskListener?.invoke(item)
                }

            }else{
                helper.itemView.findViewById<Button>(R.id.btnStatus).isEnabled=false
                helper.itemView.findViewById<Button>(R.id.btnStatus).text="未达成"
                progress=computed
            }

        }

        }
        helper.itemView.findViewById<ProgressBar>(R.id.pbTaskProgress).progress=progress
        helper.itemView.findViewById<TextView>(R.id.tvTaskProgress).text="${progress}%"



    }


    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Every item must be a non-null DailyTaskBean, or this cast throws.
        renderItem(helper,item as DailyTask.DailyTaskBean)

    }

    /**
     * Returns 0 to 100. Flags 4, 5 and 8 compare watchTime with 600, 1800 and 3600, so watchTime
     * 300 under flag 4 gives 300*100/600 = 50.
     */
    private fun computeProgress(bean:DailyTask.DailyTaskBean):Int{
        when(bean.flag){
            "4"->{
                val value=600
                if(watchTime>value.toLong())return 100
                return ((watchTime *100) /value).toInt()

            }
            "5"->{
                val value=1800
                if(watchTime>value.toLong())return 100
                return ((watchTime *100) /value).toInt()

            }

            "8"->{
                val value=3600
                if(watchTime>value.toLong())return 100
                return ((watchTime *100) /value).toInt()

            }else->{
            // A zero target returns 0 rather than dividing by zero; otherwise integer division
            // truncates and the result is capped, e.g. complete 7 over target 5 gives 140, shown
            // as 100.
            if(bean.target==0)return 0
            val result=(bean.complete *100)/bean.target
            return if(result>100)100 else result
        }
        }


    }

}
