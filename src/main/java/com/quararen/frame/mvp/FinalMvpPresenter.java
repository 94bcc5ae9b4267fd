/*
 * Base presenter holding a reference to its view between attachView and detachView; view-dependent
 * calls check isViewDetached first.
 */
package com.quararen.frame.mvp;

import androidx.lifecycle.Lifecycle;
import android.content.Intent;

import com.quararen.frame.IActivityHandler;
import com.quararen.logger.LogUtil;

public abstract class FinalMvpPresenter<V extends IBaseView> implements IBasePresenter<V> {
    protected V view;

    public abstract boolean handleIntent(Intent startIntent);

    @Override
    public IActivityHandler getActivityHandler() {
        // When detached, an error is logged and a new EmptyActivityHandlerImpl is returned instead
        // of dereferencing a null view.
        if (isViewDetached()) {
            LogUtil.error("you must call attach first or ui has finish");
            return new EmptyActivityHandlerImpl();
        }
        return view.getActivityHandler();
    }

    protected Lifecycle getLifecycle() {
        // Resolves the lifecycle from the view's concrete type; see LifecycleUtil for the null and
        // debug behaviour.
        return LifecycleUtil.getLifecycle2(view);
    }

    /**
     * view 是否已经销毁(detach)
     */
    public boolean isViewDetached() {
        return view == null;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
