package com.quararen.frame;

import android.app.Activity;
import android.app.FragmentManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Window;

public interface IActivityHandler extends LifecycleOwner {

    @Override
    Lifecycle getLifecycle();


    FragmentManager getFM();

    android.support.v4.app.FragmentManager getSupportFM();

    LayoutInflater getLayInflater();

    Window getWindow();

    boolean isDestroyed();

    Resources getResources();

    Intent getIntent();

    Activity getActivityContext();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    <T extends ViewModel> T getViewModel(Class<T> modelClass);
}
