/*
 * Callback interface reporting single and double clicks on a RelativeLayout.
 */
package com.galmeto.lib_giftview.callback;

import android.widget.RelativeLayout;

public interface DoubleClickListener {
    void onDoubleClick(RelativeLayout relativeLayout);

    void onSingleClick(RelativeLayout relativeLayout);
}
