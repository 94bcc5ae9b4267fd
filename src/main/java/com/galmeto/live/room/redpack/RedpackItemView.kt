/*
 * Shows one room red packet as a countdown that turns into an open button, timed by the server's
 * clock. bind stores the packet and callback, marks the view active, then fetches the server time;
 * the time left starts either a ticking countdown or shows the button at once. The button stays up
 * for delaySeconds, then the view hides itself and reports dismissal, while a throttled tap opens
 * the packet through the repository and shows a result dialog. showCountDown replaces the stored
 * timer subscription and detaching cancels it.
 */
package com.galmeto.live.room.redpack

import android.content.Context
import androidx.fragment.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxTimer
import com.quararen.lib.rx.RxUtil
import com.quararen.lib.rx.RxViewUtil
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.bridge.IRedPackProvider
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import com.galmeto.live.R

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import java.net.URL
import java.util.Date

/**
 * viewContext must be a FragmentActivity by the time a packet is opened, since the result dialog
 * uses its fragment manager.
 */
class RedpackItemView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {
    var viewContext: Context = mContext
    private val rootView: View = inflate(viewContext, R.layout.liveroom_redpack_view_item, this)
    private val countDownView: View = rootView.findViewById(R.id.countDownView)
    private val countDownText: TextView = rootView.findViewById(R.id.countDownTv)
    /**
     * Taps are throttled, and the button is also disabled while an open request is in flight.
     */
    private val openButton: ImageButton = rootView.findViewById<ImageButton>(R.id.openBtn).apply {
        RxViewUtil.onClickThrottled(this) { openRedpack() }
    }
    /**
     * Built on the first countdown tick, then reused for every later tick.
     */
    private val scaleAnimaLazy: Lazy<ScaleAnimation> = lazy{ ScaleAnimationFactory.createScaleAnimation() }
    private var callback: EventCallback? = null
    private var model: RedpacketModel? = null
    var active = false; private set
    private var timerDisposable: Disposable? = null

    /**
     * Both are set before the server time arrives, because the time handler reads model and the
     * timer reports errors to callback.
     */
    fun bind(item: RedpacketModel, callback: EventCallback?) {
        this.model = item
        this.callback = callback
        active = true
        getWebsiteDatetime()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks from updating a view that has left the window.
        cancelTimer()
    }

    // Reads the current time from the website's Date header and starts the countdown from it
    private fun getWebsiteDatetime() {
        RxUtil.subscribeMapped(EnvironmentConfig.HOST_DATE, Function<String, Long> {
            // Only the response's Date header is used, which connect() makes available.
            var urlConnection = URL(it).openConnection()
            urlConnection.connect()
            Date(urlConnection.date).time
        }) { time ->
            model?.let {
                // Seconds left minus the open window, e.g. endTS 1000 and server time 970000 ms
                // give 1000 − 970 − 16 = 14 seconds of countdown; zero or less goes straight to
                // the button.
                var delay = it.endTS.toLong() - (time / 1000) - delaySeconds
                if (delay > 0) showCountDown(delay)
                else showOpenButton()
            }
        }
    }

    private fun showCountDown(delay: Long) {
        visibility = View.VISIBLE
        // Drops any earlier countdown so two timers never write the same text.
        cancelTimer()
        countDownView.visibility = View.VISIBLE
        openButton.visibility = View.GONE
        timerDisposable = RxTimer.countdown(delay.toInt()).subscribe({
            if (it <= 0)  showOpenButton()
            else updateCountDown(it.toInt())
        }, { callback?.onError(this) })
    }

    private fun cancelTimer() {
        timerDisposable?.let { if (!it.isDisposed) it.dispose() }
    }

    private fun updateCountDown(seconds: Int) {
        countDownText.text = seconds.toString()
        countDownText.startAnimation(getScaleAnima())
    }

    private fun showOpenButton() {
        visibility = View.VISIBLE
        countDownView.visibility = View.GONE
        openButton.visibility = View.VISIBLE
        // The button stays up for 16000 ms at the default delaySeconds.
        openButton.postDelayed({
            active = false
            visibility = View.GONE
            callback?.onDismissed(this)
        }, delaySeconds * 1000L)
    }

    private fun openRedpack() {
        model?.let { m ->
            ReposityManager.getInstance().getRepository(RedEnvelopesReposity::class.java).openRoomRedPack(
                UserInfoManager.getUserId(), m.flag
            ).doOnSubscribe { openButton.isEnabled = false }
                .subscribe({ result ->
                    // 隐藏
                    visibility = View.GONE
                    // Hidden and inactive on any reply, success or not.
                    active = false

                    if (result.isSuccess) {
                        // Takes the flag from index 2 up to 11 characters before its end, e.g. a
                        // 20-character flag gives characters 2 through 8.
                        val peerUid = m.flag.substring(2, m.flag.length - 11)
                        callback?.onOpened(peerUid, result.data)
                    }
                    // The dialog is shown for every reply, built from the result code.
                    val provider = PRouter.getObject("/redenvelopes/open") as IRedPackProvider
                    provider?.let { p ->
                        val dialog = p.getRoomOpenDialog(result.code, result.data)
                        dialog.show( (viewContext as FragmentActivity).supportFragmentManager, "getRoomOpenDialog")
                    }
                }, { e ->
                    openButton.isEnabled = true
                    // On failure the button is enabled again and the view stays visible, so the
                    // user can retry.
                    OpenRedpackErrorConsumer.accept(e)
                    callback?.onError(this@RedpackItemView)
                }) {
                    openButton.isEnabled = true
                }
        }
    }

    /**
     * onOpened only follows a successful open; onError follows a timer or request failure.
     */
    interface EventCallback {
        fun onOpened(peerUid: String, result: RoomRedpackOpenResult)
        fun onDismissed(view: RedpackItemView)
        fun onError(view: RedpackItemView)
    }

    private fun getScaleAnima() = scaleAnimaLazy.value

    companion object {
        /**
         * Shared by all instances: it shortens every countdown and sets how long the button stays
         * up.
         */
        private var delaySeconds = 16
    }
}
