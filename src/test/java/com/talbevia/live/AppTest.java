package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.config.UploadHttpConfig;
import com.galmeto.base.widget.PickPhotoDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.config.ConfigReposity;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.base.service.user.UserReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.quararen.renovace2.Renovace;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import backend.LiveBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Dispatcher;

/**
 * Runs the app under Robolectric from its manifest (its Application, then what a test starts), pointed through
 * its own settings (the host configuration's URL) at the backend stand-in on 127.0.0.1.
 * The app's background work (Schedulers.io) runs in place, so a test needs no waiting: {@link #idle()} runs what
 * the main thread has been handed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One backend serves the whole run, and its accounts and rooms persist across tests.
     */
    private static LiveBackend backend;
    /** The screens a test opened: closed after it, so their IM listeners (kept by singletons) go with them. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    protected static synchronized LiveBackend backend() {
        if (backend == null) {
            try {
                // Port 0 lets the backend bind to any free port; url() gives the address it got.
                backend = new LiveBackend(0).start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    @Before
    public void pointTheAppAtTheBackend() throws Exception {
        // Trampoline runs Schedulers.io work on the calling thread, so replies come back without
        // waiting.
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
        // the red packet's countdown reads the current time from the Date header of the stand-in's replies
        EnvironmentConfig.HOST_DATE = backend().url();
        // each test starts as a fresh install: the app's user state lives on in the shared sandbox's statics
        UserInfoManager.INSTANCE.onLogout();
        // and no one is on air yet: the anchors of earlier tests have gone off
        backend().rooms.values().forEach(r -> r.live = false);
    }

    @After
    public void closeTheScreens() {
        for (ActivityController<? extends Activity> screen : opened) {
            // Opened screens are stored newest first, so they are torn down in reverse order of
            // opening.
            screen.pause().stop().destroy();
        }
        opened.clear();
        idle();
        // Room tests pause the frames; unpausing keeps the next test from starting without frames.
        ShadowChoreographer.setPaused(false);
    }

    /** Applies the stand-in's host configuration the way the splash screen does at start. */
    protected static void useTheBackendsHostConfig() {
        ReposityManager.getInstance().getRepository(ConfigReposity.class).getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .subscribe(EnvironmentConfig::updateCahceConfig, error -> { throw new AssertionError(error); });
        idle();
    }

    /**
     * Runs the main thread's work through the next half second, frame by frame. A live room's head view animates
     * forever, so room tests pause the frames (ShadowChoreographer.setPaused) and step the clock with this, not idle().
     */
    protected static void settle() {
        // Thirty 17 ms steps come to 510 ms, about half a second of frames.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /**
     * Runs {@code steps} and what they hand the main thread, failing on an error that no subscriber handled (RxJava
     * hands those to its error handler).
     */
    protected static void assertNoUnhandledError(Runnable steps) {
        // The previous handler is put back in finally, even when steps throws.
        io.reactivex.functions.Consumer<? super Throwable> handler = RxJavaPlugins.getErrorHandler();
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            steps.run();
            idle();
        } finally {
            RxJavaPlugins.setErrorHandler(handler);
        }
        if (!unhandled.isEmpty()) {
            // Only the first unhandled error becomes the cause; the others are dropped.
            throw new AssertionError("unhandled", unhandled.get(0));
        }
    }

    /** Runs everything the main looper has been handed, including what that posts in turn. */
    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Logs in as the login screen does: the session, or null when the backend refuses the password. */
    protected static LoginModel login(String account, String password) {
        List<LoginModel> session = new ArrayList<>();
        ReposityManager.getInstance().getRepository(LoginReposity.class).login(account, password)
                .subscribe(session::add, refused -> { });
        idle();
        // The error consumer ignores refusals, so an empty list means the backend refused the
        // password.
        return session.isEmpty() ? null : session.get(0);
    }

    /** Logs {@code a} in and takes up its session and profile, as the app does after the login screen. */
    protected static LoginModel logIn(LiveBackend.Account a, String password) {
        LoginModel session = login(a.account, password);
        EnvironmentConfig.onLogin(session);
        ReposityManager.getInstance().getRepository(UserReposity.class).getUserInfo(UserInfoManager.INSTANCE.getUserId())
                .subscribe(UserInfoManager.INSTANCE::updateUserInfo, error -> { throw new AssertionError(error); });
        idle();
        return session;
    }

    /** Opens the screen of a route, as the app's navigation does. */
    protected static Activity open(Postcard route) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PRouter.navigate(RuntimeEnvironment.getApplication(), route);
        return next();
    }

    /** The screen the app has just asked to open, started. */
    @SuppressWarnings("unchecked")
    protected static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen opened");
        }
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            // Added at the front so closeTheScreens destroys the latest screen first.
            opened.add(0, controller);
            Activity activity = controller.get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the button that shows {@code word} in {@code window}, drawn as a 1080x1920 screen, as a finger does: the
     * word must be shown, and the tap goes to the clickable view under it, which must draw an image.
     */
    protected static void tap(View window, String word) {
        for (int frame = 0; frame < 2; frame++) {
            // as on a screen, frames are drawn: a pager's smooth scroll to its page moves on only as it draws
            layOut(window, 1920);
            window.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        }
        // The label's text must match whole, and its middle must lie on screen.
        View label = find(window, v -> v instanceof TextView && v.isShown() && word.contentEquals(((TextView) v).getText())
                && middleOnScreen(v, window));
        assertTrue("no " + word + " is shown", label != null);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // Hit-tests the label's middle point, as a finger on the label would.
        View button = clickableAt(window, at[0] + label.getWidth() / 2, at[1] + label.getHeight() / 2);
        assertTrue("nothing to tap under " + word, button != null);
        // && binds tighter than ||: an ImageView with a drawable passes, or any view with a
        // background.
        assertTrue("the button under " + word + " draws nothing",
                button instanceof ImageView && ((ImageView) button).getDrawable() != null || button.getBackground() != null);
        button.performClick();
    }

    /** Whether {@code view} has a size and its middle within {@code window}. */
    private static boolean middleOnScreen(View view, View window) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        // The window's size comes from its last layOut, 1080 wide.
        return view.getWidth() > 0 && view.getHeight() > 0 && x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight();
    }

    /** The first view under {@code view}, itself included, that passes {@code test}. */
    protected static View find(View view, Predicate<View> test) {
        // Depth first, the parent before its children, children in index order.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The innermost shown, clickable view at window point (x, y). */
    private static View clickableAt(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        // A clickable child found later replaces the one found earlier, and any hit inside a child
        // beats the parent, so the innermost, topmost clickable view wins.
        View found = view.isClickable() ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = clickableAt(((ViewGroup) view).getChildAt(i), x, y);
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** Measures and lays out {@code view} as a 1080-wide screen of {@code height} pixels. */
    protected static void layOut(View view, int height) {
        // EXACTLY fixes the size whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }
    /**
     * 从相册选择 in {@code screen}'s photo dialog: the gallery app gives a picture, the crop app crops it to where the
     * app asks, and the app uploads the cropped picture on its own thread. The cropped picture, once uploaded.
     */
    protected static File pickCropAndUpload(Activity screen) throws Exception {
        ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PickPhotoDialog).findFirst().get()
                .requireView().findViewById(com.galmeto.base.R.id.tvPickPhoto).performClick();
        idle();
        ShadowActivity shown = shadowOf(screen);
        // Fails with a NullPointerException when the dialog started no activity for a result.
        Intent gallery = shown.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = new File(screen.getCacheDir(), "gallery.jpg");
        // A 64x64 all-black JPEG stands for the gallery picture.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shown.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        Intent crop = shown.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picture), crop.getData());
        // The crop result is written where the app asked, its EXTRA_OUTPUT; the uncropped picture
        // is copied there, so the expected bytes are known.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        Files.copy(picture.toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The upload runs on OkHttp's dispatcher threads, not on Rx, so the test waits for that
        // dispatcher to go idle. The callback is set before the result arrives, so it is already
        // in place when the upload starts.
        CountDownLatch uploaded = new CountDownLatch(1);
        Dispatcher uploads = Renovace.getOkHttpClient(UploadHttpConfig.class).dispatcher();
        uploads.setIdleCallback(uploaded::countDown);
        shown.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The test waits at most 10 seconds before it fails.
        assertTrue("the picture was not uploaded", uploaded.await(10, TimeUnit.SECONDS));
        // The client is shared, so the callback is removed before later tests use it.
        uploads.setIdleCallback(null);
        // Runs the upload's reply on the main thread, where the toast and the new avatar are set.
        idle();
        return cropped;
    }
}
