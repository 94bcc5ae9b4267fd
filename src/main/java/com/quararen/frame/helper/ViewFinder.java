/*
 * Deprecated static helpers that look up a child view by id, cast to the caller's expected type.
 */
package com.quararen.frame.helper;

import android.app.Activity;
import android.view.View;

@Deprecated
public class ViewFinder {

    public static <T extends View> T findView(View root, int resId) {
        return root.findViewById(resId);
    }

    public static <T extends View> T findView(Activity root, int resId) {
        // A null activity returns null instead of throwing.
        if (root == null) return null;
        return root.findViewById(resId);
    }

}
