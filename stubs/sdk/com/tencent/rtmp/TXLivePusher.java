// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePusher (not served here): the members this app calls.
// A device: no camera or encoder; it keeps its state and reports to its listener, on the main thread, what a
// pusher reports (push begun).
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private VideoCustomProcessListener videoProcessListener;
    private TXLivePushConfig config = new TXLivePushConfig();
    private TXCloudVideoView previewView;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;
    private boolean mirror;
    private boolean mute;
    private boolean frontCamera = true;
    private float micVolume = 1.0f;
    private int videoQuality;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        this.videoProcessListener = listener;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
    }

    public boolean setMirror(boolean enable) {
        mirror = enable;
        return true;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean setMicVolume(float volume) {
        micVolume = volume;
        return true;
    }

    public boolean setBeautyFilter(int style, int beauty, int white, int ruddy) {
        return true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    public void stopScreenCapture() {
    }

    /** Starts pushing to url: reports push begun. -1 for an empty url. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        pushUrl = url;
        pushing = true;
        paused = false;
        final Bundle bundle = new Bundle();
        bundle.putString(TXLiveConstants.EVT_MSG, "push begin");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && pushing) {
                    listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, bundle);
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    /** Reports a picture of the preview (its size, or 1x1 when it has none) to the listener. */
    public void snapshot(final ITXSnapshotListener snapshotListener) {
        if (snapshotListener == null) {
            return;
        }
        final int w = previewView != null && previewView.getWidth() > 0 ? previewView.getWidth() : 1;
        final int h = previewView != null && previewView.getHeight() > 0 ? previewView.getHeight() : 1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                snapshotListener.onSnapshot(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
            }
        });
    }
}
