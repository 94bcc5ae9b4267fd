/*
 * A room dialog for sending a red packet: newInstance puts auid and nick into the arguments and
 * keeps the send callback in a field. After the activity is created, the send button is enabled
 * only while both the count and amount fields are non-empty. A throttled click checks the inputs,
 * then calls the repository. On success the callback gets this fragment and the returned
 * RedpacketModel; on error a toast is shown.
 */
package com.galmeto.module.redenvelopes

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxViewUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.redpack_room_send_dialog.*

/**
 * 房间内发送红包
 */
class RedpackRoomSendDialog : DialogFragment() {

  companion object {
    fun newInstance(auid: String, nick: String, onSendCallback: ((fragment: DialogFragment, data: RedpacketModel) -> Unit)?): RedpackRoomSendDialog {
      val dialog = RedpackRoomSendDialog()
      val bundle = Bundle().apply {
        putString("auid", auid)
        putString("nick", nick)
      }
      dialog.arguments = bundle
      dialog.onSendCallback = onSendCallback
      return dialog
    }

    // 最小单个红包金额
    var minSingleAmount = 100
  }

  // Read lazily from the arguments that newInstance sets, so those arguments must exist on first
  // use.
  private val auid by lazy { arguments!!.getString("auid") }
  private val nick by lazy { arguments!!.getString("nick") }

  // Kept only in this field and not in the bundle, so it is set only through newInstance.
  private var onSendCallback: ((fragment: DialogFragment, data: RedpacketModel) -> Unit)? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return Dialog(activity, R.style.TranslucentDialog)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // requestFeature has to run before any content is added to the window, which is why it comes
      // before the inflate.
      dialog!!.window!!.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    }
    return inflater.inflate(R.layout.redpack_room_send_dialog, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The synthetic view references need the inflated view, and onActivityCreated runs after
    // onCreateView.
    initListeners()
  }

  override fun onStart() {
    super.onStart()

    val window = dialog!!.window!!
    val windowParams = window.attributes
    windowParams.gravity = Gravity.CENTER
    // This gives a fixed 300 by 378 dp window, centred on screen.
    windowParams.width = ViewUtil.dp2px(300f)
    windowParams.height = ViewUtil.dp2px(378f)
    window.attributes = windowParams
  }

  private fun initListeners() {
    val countFlow = RxTextView.textChanges(redpackCountEt).map {
      TextUtils.isEmpty(it) == false
    }
    val amountFlow = RxTextView.textChanges(redpackAmountEt).map {
      TextUtils.isEmpty(it) == false
    }
    // combineLatest emits only after both fields have emitted. textChanges emits the current text
    // on subscribe, so the button state is set right away.
    Observable.combineLatest(countFlow, amountFlow, BiFunction { t1: Boolean, t2: Boolean -> t1 && t2 }).subscribe {
      sendBtn.isEnabled = it
    }

    RxViewUtil.onClickThrottled(sendBtn, Consumer<Any> {
      // The checks run in this order: count at least 5, amount from 1000 to 10,000,000, amount
      // within the coin balance, then the per-packet minimum. The first failure shows a toast and
      // stops.
      val number = redpackCountEt.text.toString().trim().toLong()
      if (number < 5) {
        ToastUtil.makeShortText(activity, "红包个数最少5个")
        return@Consumer
      }

      val amount = redpackAmountEt.text.toString().trim().toLong()
      if (amount < 1000) { // 红包金额太少不让发
        ToastUtil.makeShortText(activity, "红包金额最少1000")
        return@Consumer
      }
      if (amount > 10000000) {
        ToastUtil.makeShortText(activity, "红包金额不超过1千万~")
        return@Consumer
      }

      // Missing user info counts as a balance of "0", so any amount fails the next check.
      val coin = UserInfoManager.getUserInfo()?.coin ?: "0"
      if (amount > coin.toDouble()) {
        // 金币不足
        ToastUtil.makeShortText(activity, "金币不足，请先充值！")
        return@Consumer
      }
      if (amount / number < minSingleAmount) {
        ToastUtil.makeShortText(activity, "单个红包金额不能少于${minSingleAmount}")
        return@Consumer
      }

      sendRoomRedpack(amount.toString(), number.toString())
    })
    RxViewUtil.onClickThrottled(closeBtn, Consumer<Any> { dismiss() })
  }

  /**
   * 发房间红包
   */
  private fun sendRoomRedpack(amount: String, number: String) {
    val reposity = ReposityManager.getInstance().getRepository(RedEnvelopesReposity::class.java)
    reposity.sendRoomRedPack(UserInfoManager.getUserId(), auid, nick, amount, number).subscribe({
      onSendCallback?.invoke(this, it)
    }, {
      ToastUtil.makeShortText(activity, it.message ?: "红包发送失败")
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
