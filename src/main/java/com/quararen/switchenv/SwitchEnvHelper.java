/*
 * Holds the app's current environment in a lazily created singleton. init loads it from private
 * shared preferences, and setEnvType saves its code and notifies registered listeners. init must
 * run before setEnvType, and changes are ignored while the helper is disabled. If init is never
 * called with enabled true, getEnvType returns Release.
 */
package com.quararen.switchenv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwitchEnvHelper {
    private boolean enabled = false;

    private SharedPreferences preferences = null;

    private EnvType envType = EnvType.Release;
    private static SwitchEnvHelper instance;

    /**
     * One static list is shared by all callers, and the copy-on-write type lets a listener
     * unregister during notification without breaking the loop.
     */
    private static List<EnvChangeListener> listeners;


    private SwitchEnvHelper() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static SwitchEnvHelper getInstance() {
        synchronized (SwitchEnvHelper.class) {
            if (instance == null) {
                instance = new SwitchEnvHelper();
            }
            return instance;
        }
    }

    public void init(Application context, boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            return;
        }
        preferences = context.getSharedPreferences("env_config", Context.MODE_PRIVATE);
        // A missing key falls back to Release's code, 0.
        int envCode = preferences.getInt("envType", EnvType.Release.getCode());
        envType = EnvType.fromCode(envCode);
    }

    public EnvType getEnvType() {
        return envType;
    }

    public void setEnvType(EnvType envType) {
        if (!enabled) {
            return;
        }
        this.envType = envType;
        // apply writes asynchronously, so the new value is in memory at once but may reach disk
        // later.
        preferences.edit()
                .putInt("envType", envType.getCode())
                .apply();

        for (EnvChangeListener listener : listeners) {
            listener.onEnvChanged(envType);
        }
    }

    public interface EnvChangeListener {
        void onEnvChanged(EnvType envType);
    }

    public static void updateListener(EnvChangeListener listener, boolean isAdd) {
        if (isAdd) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

}
