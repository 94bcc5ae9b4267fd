// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePlayer (not served here): the members this app calls.
// A device: no stream is decoded; it reports to its listener, on the main thread, what a player reports
// (loading, first frame, resolution, end) and keeps its state.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private int renderRotation;
    private int renderMode;
    private boolean hardwareDecode;
    private String playUrl;
    private boolean playing;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    /** Starts playing: reports loading, then the first frame and the picture's size. -1 for an empty url. */
    public int startPlay(final String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        playUrl = url;
        playing = true;
        paused = false;
        report(TXLiveConstants.PLAY_EVT_PLAY_LOADING, "loading", 0, 0);
        report(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "first frame", 0, 0);
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin", 0, 0);
        report(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, "resolution", 720, 1280);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    private void report(final int event, String msg, int param1, int param2) {
        final Bundle bundle = new Bundle();
        bundle.putString(TXLiveConstants.EVT_MSG, msg);
        bundle.putInt(TXLiveConstants.EVT_PARAM1, param1);
        bundle.putInt(TXLiveConstants.EVT_PARAM2, param2);
        final String url = playUrl;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && playing && url.equals(playUrl)) {
                    listener.onPlayEvent(event, bundle);
                }
            }
        });
    }
}
