/*
 * Abstract receiver base; its onReceive ignores each broadcast unless a subclass overrides it.
 */
package com.quararen.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FinalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
