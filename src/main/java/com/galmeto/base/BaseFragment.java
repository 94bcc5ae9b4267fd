/*
 * Base fragment that turns view model messages into toasts and loading flags into a dialog, and
 * reports resume and pause to Umeng analytics. It starts image loading on resume and cancels it on
 * pause. It also offers EventBus registration that checks the current state before acting.
 */
package com.galmeto.base;

import androidx.lifecycle.Observer;
import android.content.Context;
import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.FinalVMFragment;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc : Fragment基类
 */

public abstract class BaseFragment<M extends BaseViewModel> extends FinalVMFragment<M> {

    private LoadDialog loadDialog = null;
    protected Context  mContext;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach because the analytics calls in onResume and onPause need a Context.
        mContext = context;
    }

    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        if (viewModel != null) {
            viewModel.getMessage().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    showToast((String) o);
                }

                public void showToast(@Nullable String message) {
                    // Uses the hosting activity as the toast context, since a fragment is not
                    // itself a Context.
                    ToastUtil.makeShortText(getActivity(), message);
                }
            });
            viewModel.getLoading().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
        // The Object cast picks the overload that takes an arbitrary tag, which pairs with
        // cancel(this) in onPause.
        ImageLoader.load((Object) this);
    }


    @Override
    public void onPause() {
        MobclickAgent.onPause(mContext);
        ImageLoader.cancel(this);
        MobclickAgent.onPause(mContext);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the dialog here keeps it from staying up over a fragment whose view is gone.
        hideLoadDialog();
    }

    protected void showLoadDialog(@Nullable String text) {
        if (loadDialog == null)
            loadDialog = new LoadDialog(getActivity());
        loadDialog.showOnce(text);
    }

    protected void hideLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }


    protected void registEventBus(Object obj) {
        // EventBus throws when a subscriber that is already registered registers again, so the
        // check makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    protected void unregisterEventBus(Object obj) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }

}
