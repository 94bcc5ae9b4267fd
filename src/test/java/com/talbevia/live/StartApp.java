package com.talbevia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): boots the app from its manifest (its Application, then the launcher's activity),
 * lets it run as on a device, following each screen it opens, and prints what the current screen shows, with a
 * screenshot in target/. Run by `mvn -B test -Dtest=StartApp`; the ordinary test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = null;
        // Follows at most 10 screens, so screens that keep opening one another can't loop forever.
        // It stops earlier when a screen opens nothing.
        for (int screens = 0; launch != null && screens < 10; screens++) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
            current = controller.setup().get();
            System.out.println("screen: " + current.getClass().getName());
            // Advances the main looper 10 seconds, so delayed work such as a splash's timer runs
            // before the next start is read.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            // A screen may start the next one through the application or through itself, so both
            // are checked, the application first.
            launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (launch == null) {
                launch = shadowOf(current).getNextStartedActivity();
            }
        }
        // Needs the manifest to name a launcher activity; without one, current is still null here.
        View root = current.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("The screen (" + current.getClass().getSimpleName() + ") shows:" + texts);
        try {
            // At least 1x1, since a bitmap can't have a zero side and the view may not have been
            // laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // The screenshot.dir property picks the directory, which is target by default.
            File png = new File(System.getProperty("screenshot.dir", "target"), "screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no screenshot: " + e);
        }
    }

    private static void collectTexts(View view, StringBuilder into) {
        // A view that isn't visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
