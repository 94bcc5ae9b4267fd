/*
 * Builds the red envelope sending screen from an EnvelopesConfig passed in the launching Intent,
 * checks the amount and count as they are typed, and sends the envelope through the view model.
 * setViewData injects the config, fills the labels, sets input filters and reactive checks, wires
 * the buttons and finally asks the view model for the fee config. observeLiveData reacts to two
 * view model results: the fee config fills a notice line, and a send result is handed back to the
 * caller before the screen closes. The sendConfig field is shared by setup and sending.
 */
package com.galmeto.module.redenvelopes

import android.app.Activity
import androidx.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.EmojiUtil
import com.quararen.ut.StrUtil
import com.quararen.widget.LimitNumFilter
import com.quararen.widget.MaxTextLengthFilter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.recharge.RechargeType
import com.galmeto.base.service.redenvelopes.EnvelopesConfig
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_red_envelopes.*

/**
 * 发送红包的Activity
 */
@Route(path = "/redenvelopes/send")
class RedEnvelopesSendActivity : BaseActivity<RedEnvelopesViewModel>() {

    //发送界面的配置
    @JvmField @Autowired(name = "EnvelopesConfig", required = true)
    var sendConfig: EnvelopesConfig? = null
    // Limit for the mark word, used by the length filter, its over-length toast and the counter
    // text.
    private val maxMarkLength = 40

    override fun observeLiveData() {
        viewModel.redConfigLiveData.observe(this, Observer {
            it?.let {
                desTv3.visibility = View.VISIBLE
                // The fee is printed with no decimals, so a platformAssign of 5.0 shows as 5%.
                desTv3.text = String.format("未领取的红包，将在24小时后退回你的账号\n平台将收取%.0f%%的手续费", it.platformAssign)
            }
        })
        // Each send result ends the screen: the caller gets RESULT_OK with the result under
        // "RedEnvelopesSendResult".
        viewModel.sendLiveData.observe(this, Observer {
            val intent = Intent()
            intent.putExtra("RedEnvelopesSendResult", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    override fun requestLayoutId() = R.layout.activity_red_envelopes

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection must come before sendConfig is read; without a config the method returns here,
        // so no views are filled, no buttons get listeners and the fee config is never requested.
        ARouter.getInstance().inject(this)
        val config = sendConfig ?: return
        //红包显示的一些信息
        desTv1.text = config.des1
        if (!TextUtils.isEmpty(config.des2)) {
            desTv2.visibility = View.VISIBLE
            desTv2.text = config.des2
        } else {
            desTv2.visibility = View.GONE
        }
        //显示留言
        if (config.showMarkWord) {
            markWordView.visibility = View.VISIBLE
            markWordEt.hint = config.defaultMarkWord
            val maxTextLengthFilter = MaxTextLengthFilter(maxMarkLength)
            maxTextLengthFilter.setOnTextChangeListener(object : MaxTextLengthFilter.OnTextChangeListener {
                // Returning false for any inserted span that contains an emoji keeps emoji out of
                // the mark word.
                override fun accept(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): Boolean {
                    return !EmojiUtil.containsEmoji(source.subSequence(start, end))
                }

                override fun onOverLength() {
                    // With a limit of 40 this reads as 20 Chinese characters or 40 digits and
                    // letters.
                    ToastUtil.makeShortText(this@RedEnvelopesSendActivity, "限${maxMarkLength / 2}个汉字或${maxMarkLength}个数字和英文！)")
                }
            })
            markWordEt.filters = arrayOf(maxTextLengthFilter)
            // The counter shows the StrUtil length of the current text against the limit, e.g.
            // "12/40".
            RxTextView.textChanges(markWordEt).map { StrUtil.countLength(it.toString()) }.subscribe {
                markWordNumTv.text = "$it/${maxMarkLength}"
            }
        } else {
            markWordView.visibility = View.GONE
        }
        //显示底部的金额
        val userInfo = UserInfoManager.getUserInfo()
        // Coin is kept as a string and defaults to "0" when there is no user info or no coin
        // value.
        var coin = userInfo?.coin
        if (coin == null) coin = "0"

        if (config.showBottonLayout) {
            bottomLayout.visibility = View.VISIBLE
            bottomCoinTv.text = coin
        } else {
            bottomLayout.visibility = View.GONE
        }
        // The upper bound drops any fraction of the balance, so a balance of "1234.5" allows at
        // most 1234.
        editGold.filters = arrayOf(LimitNumFilter(1, coin.toDouble().toLong()).apply {
            this.setOnLimitChangeListener(object : LimitNumFilter.OnLimitChangeListener {
                override fun onLessThanMin(limit: Long) {
                    ToastUtil.makeShortText(this@RedEnvelopesSendActivity, "金币数量不能小于${limit}金币")
                }

                override fun onMoreThanMax(limit: Long) {
                    ToastUtil.makeShortText(this@RedEnvelopesSendActivity, "您的金币不足，请先充值")
                }

            })
        })
        editNum.filters = arrayOf(LimitNumFilter(1, 100).apply {
            this.setOnLimitChangeListener(object : LimitNumFilter.OnLimitChangeListener {
                override fun onLessThanMin(limit: Long) {
                    ToastUtil.makeShortText(this@RedEnvelopesSendActivity, "红包个数不能小于${limit}个")
                }

                override fun onMoreThanMax(limit: Long) {
                    ToastUtil.makeShortText(this@RedEnvelopesSendActivity, "红包个数不能超过${limit}个")
                }

            })
        })
        //设置输入框颜色
        val redEnvelopesGoldObservable = RxTextView.textChanges(editGold).map {
            if (TextUtils.isEmpty(it)) {
                false
            } else {
                val gold = it.toString().toDouble()
                !(gold < 1000 || gold > coin.toDouble())
            }
        }
        // Count is valid from 1 to 100 inclusive, matching the bounds given to its filter.
        val redEnvelopesNumObservable = RxTextView.textChanges(editNum).map {
            if (TextUtils.isEmpty(it)) {
                false
            } else {
                val gold = it.toString().toInt()
                !(gold < 1 || gold > 100)
            }
        }
        redEnvelopesGoldObservable.subscribe {
            // Valid input is drawn grey, invalid input red.
            editGold.setTextColor(ContextCompat.getColor(this@RedEnvelopesSendActivity, if (it) R.color.color_5b5b5b else R.color.color_FD5655))
        }
        redEnvelopesNumObservable.subscribe {
            editNum.setTextColor(ContextCompat.getColor(this@RedEnvelopesSendActivity, if (it) R.color.color_5b5b5b else R.color.color_FD5655))
        }
        // combineLatest waits for one value from each field; RxBinding emits the current text on
        // subscribe, so the send button is disabled at once while both fields are empty and is
        // later enabled only when both are valid.
        Observable.combineLatest(redEnvelopesGoldObservable, redEnvelopesNumObservable, BiFunction<Boolean, Boolean, Boolean> { t1, t2 ->
            t1 && t2
        }).subscribe({
            btnSendRed.isEnabled = it
        }, {

        })

        btnSendRed.setOnClickListener {
            sendEnvelope()
        }
        rechargeBtn.setOnClickListener {
            val webTransportModel = WebTransportModel()
            // Recharge opens the web route with a model marked as a recharge for lacking coins.
            webTransportModel.url = WebUrlConfig.PAY_PAL
            webTransportModel.title = getString(R.string.title_str_recharge)
            webTransportModel.isRecharge = true
            webTransportModel.rechargeType = RechargeType.LackCoin
            val postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webTransportModel)
            PRouter.navigate(this@RedEnvelopesSendActivity, postcard)
        }
        // Requested last; its answer arrives through redConfigLiveData and shows the fee line.
        viewModel.loadRedConfig()
    }


    // Reads the fields as trimmed strings and sends them with the config's targetId; an empty mark
    // falls back to the config's default mark word. The non-null assertions hold because this is
    // only reached from the send button, whose listener is set after setViewData has passed its
    // null check.
    private fun sendEnvelope() {
        val gold = editGold.text.toString().trim()
        val num = editNum.text.toString().trim()
        var mark = markWordEt.text.toString().trim()
        if (TextUtils.isEmpty(mark)) {
            mark = sendConfig!!.defaultMarkWord
        }
        sendConfig!!.run {
            viewModel.sendGroupRedpack(targetId, gold, num, mark)
        }
    }




}
