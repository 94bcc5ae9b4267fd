/*
 * Base activity for MVP that owns one presenter, built by reflection from the subclass's generic
 * presenter type unless one was already set. checkData creates it and returns its handleIntent
 * result for the launch intent, with saved state merged into that intent's extras.
 * onActivityCreateStart attaches this activity as the presenter's view, and onDestroy detaches it
 * before the base teardown.
 */
package com.quararen.frame.mvp;

import android.os.Bundle;
import androidx.annotation.CallSuper;

import com.quararen.frame.FinalActivity;
import com.quararen.frame.IActivityHandler;

import java.lang.reflect.InvocationTargetException;

/**
 * 需要 使用mvp 继承此类
 */
public abstract class FinalMvpActivity<P extends FinalMvpPresenter> extends FinalActivity implements IBaseView {
    protected P presenter;

    @Override
    public IBasePresenter getBasePresenter() {
        return getPresenter();
    }

    @Override
    protected boolean checkData(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter == null) {
            // No presenter means there is nothing to validate, so the check passes.
            return true;
        }
        // putExtras copies the saved bundle's entries into the launch intent itself, so the
        // presenter reads restored values as if they were launch extras.
        return savedInstanceState == null ? presenter.handleIntent(getIntent())
                : presenter.handleIntent(//presenter额外带数据
                getIntent().putExtras(savedInstanceState)
        );
    }

    @CallSuper
    @Override
    protected void onActivityCreateStart() {
        super.onActivityCreateStart();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public Object getDelegatedNode() {
        return getPresenter() != null ?
                getPresenter() : super.getDelegatedNode();

    }

    protected P createPresenter() {
        if (presenter == null) {
            // Walks the class hierarchy for the first presenter type argument; reflection failures
            // are printed and leave presenter null.
            Class prcls = MvpTypeUtil.findPresenterClass(getClass());
            if (prcls != null) {
                try {
                    // Requires a public no-argument constructor.
                    presenter = (P)prcls.getConstructor().newInstance();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return presenter;
    }

    /**
     * Does not attach the view immediately; attachment then relies on onActivityCreateStart or a
     * later call.
     */
    public void attachPresenter(P presenter) {
        attachPresenter(presenter, false);
    }

    /**
     * 将自定义的Presenter传给Activity
     *
     * @param presenter Activity 自定义的Presenter
     * @param readyAtt  即刻连接数据
     */
    public void attachPresenter(P presenter, boolean readyAtt) {
        this.presenter = presenter;
        if (readyAtt && this.presenter != null) {
            this.presenter.attachView(this);
        }
    }

    /**
     * 获取Presenter 实例
     */
    public P getPresenter() {
        return presenter;
    }


    @CallSuper
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public IActivityHandler getActivityHandler() {
        return this;
    }
}
