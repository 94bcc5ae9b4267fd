// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served here): the members this app calls.
// Reads an animation from the app's assets or from a URL and hands it to the completion on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    private static final int DEFAULT_FRAMES = 60;
    private static final int DEFAULT_FPS = 20;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try (InputStream in = context.getAssets().open(name)) {
            deliver(readAll(in), callback);
        } catch (IOException e) {
            mainHandler.post(callback::onError);
        }
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Thread(() -> {
            try (InputStream in = url.openStream()) {
                deliver(readAll(in), callback);
            } catch (IOException e) {
                mainHandler.post(callback::onError);
            }
        }).start();
    }

    private void deliver(byte[] data, ParseCompletion callback) {
        // Every animation gets 60 frames at 20 fps; the real parser reads both from the file.
        SVGAVideoEntity entity = new SVGAVideoEntity(data, DEFAULT_FRAMES, DEFAULT_FPS);
        mainHandler.post(() -> callback.onComplete(entity));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
