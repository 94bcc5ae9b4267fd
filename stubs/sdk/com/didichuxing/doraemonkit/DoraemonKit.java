// Stand-in for DoraemonKit / DoKit (not served here): the members this app calls.
package com.didichuxing.doraemonkit;

import android.app.Application;
import android.util.Log;

/**
 * The on-device debugging panel. This stand-in has no panel: install only logs that it was called.
 */
public class DoraemonKit {

    private DoraemonKit() {
    }

    public static void install(Application application) {
        Log.i("DoraemonKit", "installed for " + application.getPackageName());
    }
}
