/*
 * Minimal service base whose onBind returns null, so binding yields no interface.
 */
package com.quararen.frame;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FinalService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
