package com.talbevia.live;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.config.ConfigReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.LiveBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the app under Robolectric from its manifest (its Application, then what a test starts), pointed through
 * its own settings (the host configuration's URL) at the backend stand-in on 127.0.0.1.
 * The app's background work (Schedulers.io) runs in place, so a test needs no waiting: {@link #idle()} runs what
 * the main thread has been handed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static LiveBackend backend;

    protected static synchronized LiveBackend backend() {
        if (backend == null) {
            try {
                backend = new LiveBackend(0).start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    @Before
    public void pointTheAppAtTheBackend() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // ARouter runs a route's interceptors on its own pool, then posts the start: run them in place too
        Field executor = LogisticsCenter.class.getDeclaredField("executor");
        executor.setAccessible(true);
        executor.set(null, new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        EnvironmentConfig.HOST_CONFIG = backend().url() + LiveBackend.CONFIG_PATH;
        // each test starts as a fresh install: the app's user state lives on in the shared sandbox's statics
        UserInfoManager.INSTANCE.onLogout();
    }

    /** Applies the stand-in's host configuration the way the splash screen does at start. */
    protected static void useTheBackendsHostConfig() {
        ReposityManager.getInstance().getRepository(ConfigReposity.class).getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .subscribe(EnvironmentConfig::updateCahceConfig, error -> { throw new AssertionError(error); });
        idle();
    }

    /** Runs everything the main looper has been handed, including what that posts in turn. */
    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
