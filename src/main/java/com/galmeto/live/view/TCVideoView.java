/*
 * Video view that silences the base class's log output: setLogText, disableLog and clearLog are
 * overridden to do nothing.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCVideoView extends TXCloudVideoView {
    public TCVideoView(Context context) {
        // Delegates with null attributes to the two-argument constructor.
        this(context,null);
    }

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLogText(Bundle liveInfo,  Bundle cdnInfo,  int level) {

    }

    @Override
    public void disableLog(boolean disable) {

    }

    @Override
    public void clearLog() {

    }


}
