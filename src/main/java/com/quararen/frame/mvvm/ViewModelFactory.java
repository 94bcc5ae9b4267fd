/*
 * Creates ViewModels that can take an Application and an optional Bundle. It first looks for such
 * a constructor and otherwise defers to the standard Android factory.
 */
package com.quararen.frame.mvvm;

import android.app.Application;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;

/**
 * 用于创建带参数的ViewModel
 */

public class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    private Application application;
    private Bundle bundle = null;

    public ViewModelFactory(@NonNull Application application, @Nullable Bundle bundle) {
        super(application);
        this.application = application;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // getConstructor finds only a public (Application, Bundle) constructor; a non-public
            // one counts as missing.
            return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, bundle);
        } catch (NoSuchMethodException e) {
            // Without that constructor, the parent factory builds the model the usual way, through
            // an Application constructor for AndroidViewModel subclasses.
            return super.create(modelClass);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }

}
