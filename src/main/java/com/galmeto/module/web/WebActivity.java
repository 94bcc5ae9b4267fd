/*
 * Hosts a WebFragment declared in the layout and feeds it the WebTransportModel passed through the
 * ARouter route. The model's title is used for the screen, and the fragment shows or hides the
 * toolbar through a callback. Back presses go to the fragment first.
 */
package com.galmeto.module.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.SimpleBaseActivity;
import com.galmeto.base.bean.WebTransportModel;

import kotlin.jvm.JvmField;

/**
 * 跳转到浏览器显示
 */
@Route(path = "/web/web")
public class WebActivity extends SimpleBaseActivity {
    private WebFragment webFragment;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_web;
    }

    @Autowired(name = "web_url_model", required = true)
    @JvmField
    WebTransportModel mWebTransportModel;

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Injection must run before mWebTransportModel is read below; until then the field is
        // still null.
        ARouter.getInstance().inject(this);
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.webFragment);
        setTitle(mWebTransportModel.title);
        webFragment.setToolbarCallBack(new WebFragment.ToolbarCallBack() {
            @Override
            public void onToolbarVisibilityChanged(boolean isVisible) {
                getToolbar().setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
        webFragment.applyTransportModel(mWebTransportModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when the fragment reports that it handled it; otherwise the
        // default activity handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean keyBack() {
        return webFragment.handleBack();
    }
}
