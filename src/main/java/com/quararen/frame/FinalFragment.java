package com.quararen.frame;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Fragment 基类：模板方法
 * 1. initData 读取参数（getArguments），onFragmentCreateStart 创建开始（mvp/mvvm 在此关联 presenter/viewModel）
 * 2. createContainerView 按 requestLayoutId 创建视图
 * 3. 视图创建后 initView / setViewData
 */
public abstract class FinalFragment extends Fragment implements IActivityHandler {

    protected LayoutInflater mInflater;
    /**
     * 内容视图（requestLayoutId 创建的视图）
     */
    protected View mContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getArguments());
        onFragmentCreateStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = createContainerView(inflater, container, requestLayoutId());
        return mContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setViewData(savedInstanceState);
    }

    /**
     * 创建开始，视图创建之前
     */
    protected void onFragmentCreateStart() {
    }

    /**
     * 读取 Fragment 参数
     */
    protected abstract void initData(Bundle arguments);

    protected abstract int requestLayoutId();

    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        return inflater.inflate(layoutId, container, false);
    }

    protected abstract void initView(View rootView);

    protected abstract void setViewData(Bundle savedInstanceState);

    /**
     * 代理的节点，默认为自身
     */
    public Object getDelegatedNode() {
        return this;
    }

    @Override
    public FragmentManager getFM() {
        return getActivity() == null ? null : getActivity().getFragmentManager();
    }

    @Override
    public androidx.fragment.app.FragmentManager getSupportFM() {
        return getHost() == null ? null : getChildFragmentManager();
    }

    @Override
    public LayoutInflater getLayInflater() {
        return mInflater != null ? mInflater : getLayoutInflater();
    }

    @Override
    public Window getWindow() {
        return getActivity() == null ? null : getActivity().getWindow();
    }

    @Override
    public boolean isDestroyed() {
        return getActivity() == null || getActivity().isDestroyed();
    }

    @Override
    public Intent getIntent() {
        return getActivity() == null ? null : getActivity().getIntent();
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }
}
