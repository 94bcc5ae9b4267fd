/*
 * Fragment base for MVP holding one presenter, made by reflection from the generic presenter type
 * unless already set. In initData the presenter receives a new intent carrying the saved state as
 * extras, or an empty intent, and is then attached to this fragment; its handleIntent result is
 * ignored. onDestroy detaches the view before base teardown, and the presenter, when present,
 * serves as the delegated node.
 */
package com.quararen.frame.mvp;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.quararen.frame.FinalFragment;
import com.quararen.frame.IActivityHandler;
import com.quararen.logger.LogUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * 需要 使用mvp 继承此类
 */
public abstract class FinalMvpFragment<P extends FinalMvpPresenter> extends FinalFragment implements IBaseView {
    protected P presenter;

    @Override
    public IBasePresenter getBasePresenter() {
        return getPresenter();
    }

    @Override
    protected void initData(Bundle savedState) {
        presenter = createPresenter();
        if (presenter != null) {
            // Fragments have no launch intent here, so saved state is wrapped in a new one to
            // reuse the presenter's intent handling.
            if (savedState == null)
                presenter.handleIntent(new Intent());
            else
                presenter.handleIntent(new Intent().putExtras(savedState));
            presenter.attachView(this);
        }
    }

    protected P createPresenter() {
        if (presenter == null) {
            // Reflection failures are printed and leave presenter null, so initData skips setup.
            Class prcls = MvpTypeUtil.findPresenterClass(getClass());
            LogUtil.tag("createPresenter").debug("cls:" + prcls);
            if (prcls != null) {
                try {
                    presenter = (P)prcls.getConstructor().newInstance();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return presenter;
    }

    /**
     * 获取Presenter 实例
     */
    public P getPresenter() {
        return presenter;
    }


    /**
     * Unlike the activity, this overload attaches the view immediately.
     */
    public void attachPresenter(P presenter) {
        attachPresenter(presenter, true);
    }

    /**
     * 将自定义的Presenter传给Fragment
     *
     * @param presenter Fragment 自定义的Presenter
     * @param readyAtt  即刻连接数据
     */
    public void attachPresenter(P presenter, boolean readyAtt) {
        this.presenter = presenter;
        if (readyAtt && this.presenter != null) {
            this.presenter.attachView(this);
        }
    }

    @Override
    public Object getDelegatedNode() {
        return getPresenter() != null ?
                getPresenter() : super.getDelegatedNode();

    }

    @Override
    public void onDestroy() {
        // Detaching first means isViewDetached reports true once the fragment is torn down.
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
