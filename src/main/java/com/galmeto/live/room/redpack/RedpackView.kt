/*
 * Shows up to three red-packet item views stacked vertically and keeps further incoming models in
 * a small queue until one frees up. showRedpack binds a model to the first inactive item; when all
 * three are active it queues the model, or drops it if three are already waiting. All items report
 * back through one shared callback. A dismissal pulls the next queued model back into showRedpack,
 * and an open looks up the peer's user info before sending a coin message to openListener.
 */
package com.galmeto.live.room.redpack

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.quararen.logger.LogUtil
import com.quararen.ut.callback.Callback
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.helper.UserInfoCache
import com.galmeto.live.R

import java.util.concurrent.ConcurrentLinkedQueue

class RedpackView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {
    var viewContext: Context = mContext
    private val rootView: View = inflate(viewContext, R.layout.liveroom_redpack_view, this)
    private val firstItem: RedpackItemView = rootView.findViewById(R.id.redpack01)
    private val secondItem: RedpackItemView = rootView.findViewById(R.id.redpack02)
    private val thirdItem: RedpackItemView = rootView.findViewById(R.id.redpack03)
    /**
     * With three models waiting, isQueueFull is true and a fourth incoming model is dropped.
     */
    private val maxCacheSize = 3
    private val pendingQueue = ConcurrentLinkedQueue<RedpacketModel>()
    /**
     * Receives the peer uid and the finished message, only for a positive coin amount whose user
     * info was found.
     */
    var openListener: ((String, String) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Returns the item the model was bound to, or null when the model is null, queued or dropped.
     */
    fun showRedpack(model: RedpacketModel?): View? {
        model?.let { item ->
            when {
                firstItem.active && secondItem.active && thirdItem.active -> {
                    if (isQueueFull()) {
                        LogUtil.e("queue is full, will be drop")
                    } else {
                        LogUtil.e("queue is not full, will be add to cache")
                        pendingQueue.add(item)
                    }
                }

                // Slots are tried in a fixed order, so the lowest inactive slot always takes the
                // model.
                !firstItem.active -> {
                    bindToItem(item, firstItem)
                    return firstItem
                }

                !secondItem.active -> {
                    bindToItem(item, secondItem)
                    return secondItem
                }

                else -> {
                    bindToItem(item, thirdItem)
                    return thirdItem
                }
            }
        }
        return null
    }

    fun isQueueFull(): Boolean {
        return pendingQueue.size >= maxCacheSize
    }

    private fun bindToItem(model: RedpacketModel, view: RedpackItemView) {
        view.bind(model, eventCallback)
    }

    private fun showNextFromQueue() {
        if (pendingQueue.isEmpty()) {
            LogUtil.e("optNext cache isEmpty")
        } else {
            LogUtil.e("optNext start")
            // poll removes the head; if all three items are still active, showRedpack adds it back
            // at the tail.
            showRedpack(pendingQueue.poll())
        }
    }

    /**
     * One object serves all three items; the view argument is the only way to tell which slot
     * fired.
     */
    private val eventCallback = object : RedpackItemView.EventCallback {
        override fun onDismissed(view: RedpackItemView) {
            showNextFromQueue()
        }

        override fun onOpened(peerUid: String, result: RoomRedpackOpenResult) {
            UserInfoCache.instance.getUserinfo(peerUid, object : Callback<UinfoModelWrap?> {
                override fun onCallback(data: UinfoModelWrap?) {
                    data?.let {
                        // Nothing is shown when the user lookup returns null or the coin amount is
                        // not above zero.
                        if (result.coin.toInt() > 0) {
                            val tipsStr = context.getString(R.string.str_open_packet)
                            openListener?.invoke(
                                peerUid,
                                tipsStr.format(result.coin) + "\"${it.nickname}\""
                            )
                        }
                    }
                }
            })
        }

        override fun onError(view: RedpackItemView) {
        }

    }
}
