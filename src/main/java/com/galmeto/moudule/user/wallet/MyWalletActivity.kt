/*
 * Shows the user's coin, pearl and points balances, and opens a matching web page when a wallet
 * section is tapped. Balances come from MyWalletViewModel.walletLiveData, which loadWallet refills
 * during setup and on every resume, so the figures refresh after returning from a web page. Each
 * handled tap builds a WebTransportModel and routes it to the "/web/web" page under the
 * "web_url_model" key.
 */
package com.galmeto.moudule.user.wallet

import androidx.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.RouterConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_my_wallet.*

@Route(path = "/userCenter/myWallet")
class MyWalletActivity : BaseActivity<MyWalletViewModel>(), View.OnClickListener {
    override fun onClick(v: View?) {
        val model = WebTransportModel()
        // Matches by view identity; any other view falls through and nothing is navigated, though
        // the model is still created.
        when(v){
            clCoin ->{
                model.url = WebUrlConfig.PAY_PAL+"?type=4"
                model.title =getString(R.string.title_recharge)
                PRouter.navigate(this, ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model))
            }
            clScore -> {
                model.url = WebUrlConfig.WEB_MALL
                PRouter.navigate(this, ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model))
            }
            ivMyPointDetails ->{
                model.url = EnvironmentConfig.HOST_URL+ RouterConstant.Web.webdiamond
                model.title=getString(R.string.str_my_integral)
                // Passes the balance as currently displayed: whatever the last wallet load wrote,
                // or the layout's default text if no load has finished yet.
                model.diamond=tvPointsNum.text.toString()
                PRouter.navigate(this, ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model))
            }
            clPearl -> {
                model.title ="兑换金币"
                model.url = WebUrlConfig.CASH_OUT
                PRouter.navigate(this, ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model))
            }
        }

    }

    override fun requestLayoutId(): Int = R.layout.activity_my_wallet

    override fun observeLiveData() {
        viewModel.walletLiveData.observe(this, Observer {
            // Null emissions are skipped, so the previous balances stay on screen.
            if(it!=null){
                tvGoldCoinNum.text = it.coin_remain
                tvZhenzhuNum.text = it.shell_remain
                tvPointsNum.text = it.diamond_remain

            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadWallet()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的钱包")
        viewModel.loadWallet()
        // Listeners are set only for the four views that onClick handles.
        clCoin.setOnClickListener(this)
        clPearl.setOnClickListener(this)
        ivMyPointDetails.setOnClickListener(this)
        clScore.setOnClickListener(this)
    }
}
