// Stand-in for Tencent LiteAV's TXCloudVideoView (not served here): the members this app calls.
// The view a player or pusher renders into; the stand-in player shows its frames in it as a plain surface.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private boolean logDisabled;
    private String logText = "";
    private boolean paused;
    private boolean destroyed;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogText(Bundle status, Bundle event, int level) {
        if (logDisabled) return;
        logText = String.valueOf(status) + " " + String.valueOf(event);
    }

    public void disableLog(boolean disable) {
        logDisabled = disable;
    }

    public void clearLog() {
        logText = "";
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
        removeAllViews();
    }

}
