/*
 * Base activity that turns the view model's message stream into toasts and its loading stream into
 * a loading dialog, and reports resume and pause to Umeng analytics. Theme, permission,
 * lifecycle-binding and EventBus work goes to an ActivityProxyImpl, which is forwarded the
 * lifecycle callbacks. The proxy is built in onActivityCreateStart, so none of the delegating
 * methods may run before that point. Subclasses override the toolbar and navigation resource
 * hooks.
 */
package com.galmeto.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.quararen.frame.mvvm.FinalVMActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionHelper;
import com.quararen.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc : Activity基类
 */

public abstract class BaseActivity<M extends BaseViewModel> extends FinalVMActivity<M> implements IActivityProxy {

    private ActivityProxyImpl activityProxy = null;
    /**
     * Created on the first showLoadDialog call and reused afterwards; hideLoadDialog does nothing
     * while it is null.
     */
    private LoadDialog loadDialog           = null;

    @Override
    protected Drawable requestToolBarBackground() {
        // Resolves the drawable from requestToolBarBackgroundRes, so a subclass changes the
        // toolbar background by overriding only the resource id.
        return ContextCompat.getDrawable(this, requestToolBarBackgroundRes());
    }


    protected int requestToolBarBackgroundRes() {
        return R.drawable.base_shape_toolbar_bg;
    }

    @Override
    protected int requestNavigationIcon() {
        return R.drawable.btn_back_black;
    }


    @Override
    protected boolean checkData(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected boolean isTitleCenter() {
        return true;
    }


    @Override
    protected void onActivityCreateStart() {
        // The proxy is built before super so that anything the parent class calls during creation
        // already finds it.
        activityProxy = new ActivityProxyImpl(this);
        super.onActivityCreateStart();
        LogUtil.nullToEmpty("onCreate--> " + BaseActivity.class.getName());
        if (viewModel != null) {
            // Each message value is cast to String and shown as a short toast; observing with this
            // activity as owner stops delivery once it is destroyed.
            viewModel.getMessage().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    showToast((String) o);
                }

                public void showToast(@Nullable String message) {
                    ToastUtil.makeShortText(BaseActivity.this, message);
                }
            });
            viewModel.getLoading().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    // True opens the load dialog with no text, and false closes it if it is
                    // showing.
                    toggleLoadDialog((Boolean) o);
                }

                public void toggleLoadDialog(@Nullable Boolean show) {
                    if (show) {
                        showLoadDialog(null);
                    } else
                        hideLoadDialog();
                }
            });
        }
    }

    @Override
    public void changeTheme() {
        activityProxy.changeTheme();
    }


    @Override
    protected void onStart() {
        super.onStart();
        activityProxy.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng tracks page sessions from onResume and onPause called in pairs on the same
        // activity, so both callbacks report it.
        MobclickAgent.onResume(this);
        activityProxy.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        activityProxy.onPause();
    }

    @Override
    protected void preDestroy() {
        // Closing the dialog before destruction keeps a showing dialog from outliving its window.
        hideLoadDialog();
    }

    @Override
    protected void onDestroy() {
        // The proxy is torn down before the parent's onDestroy, the reverse of the order in which
        // they were created.
        activityProxy.onDestroy();
        super.onDestroy();
    }


    protected void showLoadDialog(@Nullable String text) {
        if (loadDialog == null)
            loadDialog = new LoadDialog(this);
        loadDialog.showOnce(text);
    }

    protected void hideLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        return activityProxy.getPermissionHelper();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return activityProxy.bindUntilEvent(event);
    }

    @Override
    public void registerEventBus(Object subscriber) {
        activityProxy.registerEventBus(subscriber);
    }

    @Override
    public void unregisterEventBus(Object subscriber) {
        activityProxy.unregisterEventBus(subscriber);
    }


}
