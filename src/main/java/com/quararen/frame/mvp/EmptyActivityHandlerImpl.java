package com.quararen.frame.mvp;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;

import com.quararen.frame.IActivityHandler;

/**
 * 界面已销毁(detach)时返回的空实现：不持有任何界面，所有操作都不执行
 */
public class EmptyActivityHandlerImpl implements IActivityHandler {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public FragmentManager getFM() {
        return null;
    }

    @Override
    public androidx.fragment.app.FragmentManager getSupportFM() {
        return null;
    }

    @Override
    public LayoutInflater getLayInflater() {
        return null;
    }

    @Override
    public Window getWindow() {
        return null;
    }

    @Override
    public boolean isDestroyed() {
        return true;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public Activity getActivityContext() {
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
    }

    @Override
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return null;
    }
}
