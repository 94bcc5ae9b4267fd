/*
 * Holds back lazyFetcher until the fragment is both created and visible to the user, and then runs
 * it at most once per view. onDestroyView clears the flags so a recreated view loads again.
 */
package com.galmeto.base;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

public abstract class BaseLazyLoadFragment<M extends BaseViewModel> extends BaseFragment<M> {

    protected boolean hasLoaded = false;

    private boolean isCreated = false;

    private boolean isVisibleToUser = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;
        lazyLoad(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (needLazyLoad()) {
            lazyLoad(null);
        }
    }

    private void lazyLoad(Bundle savedInstanceState) {
        if (needLazyLoad()) {
            // For example, if setUserVisibleHint(true) arrives before onActivityCreated, this
            // returns because isCreated is false, and the later onActivityCreated call does the
            // load.
            if (!isVisibleToUser || hasLoaded || !isCreated) {
                return;
            }
            lazyFetcher(savedInstanceState);
            hasLoaded = true;
        } else {
            // With lazy loading off, only onActivityCreated reaches this branch, so data loads
            // each time the activity is created.
            lazyFetcher(savedInstanceState);
        }
    }


    /**
     * 加载业务数据
     * <p>
     * needLazyLoad() 返回false时直接加载
     */
    public abstract void lazyFetcher(Bundle savedInstanceState);



    /**
     * 默认懒加载
     */
    protected boolean needLazyLoad() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 重置加载状态
        isCreated = false;
        hasLoaded = false;
        isVisibleToUser = false;
    }


}
