/*
 * Wraps LeakCanary in one shared instance, created on the first getInstance call. install
 * registers the watcher at application start, and watch forwards objects to it afterwards; watch
 * does nothing until install has stored a watcher.
 */
package com.galmeto.base.helper;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class LeakWatchHelper {
    private static LeakWatchHelper unique;
    private RefWatcher refWatcher = null;

    private LeakWatchHelper() {

    }

    public static LeakWatchHelper getInstance() {
        if (unique == null) {
            unique = new LeakWatchHelper();
        }
        return unique;
    }


    public void install(Application application) {
        // The heap analysis process that LeakCanary starts does not install a watcher, so
        // refWatcher stays null in that process.
        if (LeakCanary.isInAnalyzerProcess((Context) application)) {
            return;
        }
        refWatcher = LeakCanary.install(application);
    }

    public void watch(Object o) {
        if (refWatcher == null) {
            return;
        }
        refWatcher.watch(o);
    }

}
