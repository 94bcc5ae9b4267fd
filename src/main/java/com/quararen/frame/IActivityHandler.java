/*
 * Describes an activity host as a lifecycle owner, exposing its window, resources, intent,
 * inflater, fragment managers, activity launching and typed view-model lookup.
 */
package com.quararen.frame;

import android.app.Activity;
import android.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Window;

public interface IActivityHandler extends LifecycleOwner {

    @Override
    Lifecycle getLifecycle();


    /**
     * Returns the platform fragment manager; the androidx one comes from getSupportFM below.
     */
    FragmentManager getFM();

    androidx.fragment.app.FragmentManager getSupportFM();

    LayoutInflater getLayInflater();

    Window getWindow();

    boolean isDestroyed();

    Resources getResources();

    Intent getIntent();

    Activity getActivityContext();

    void startActivity(Intent intent);

    /**
     * The requestCode is returned with the result, so the caller can tell which launch it answers.
     */
    void startActivityForResult(Intent intent, int requestCode);

    <T extends ViewModel> T getViewModel(Class<T> modelClass);
}
