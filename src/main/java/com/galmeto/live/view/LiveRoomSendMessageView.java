/*
 * RelativeLayout subclass with no behavior of its own; its three constructors pass context,
 * attributes and default style straight to RelativeLayout.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LiveRoomSendMessageView extends RelativeLayout {
    public LiveRoomSendMessageView(Context context) {
        super(context);
    }

    public LiveRoomSendMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomSendMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
