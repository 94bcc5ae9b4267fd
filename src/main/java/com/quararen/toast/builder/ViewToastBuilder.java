/*
 * Builds a toast around a custom view, taking either a View object or a layout id to inflate. The
 * View wins when both are set, and a missing View with a non-positive id throws
 * IllegalArgumentException.
 */
package com.quararen.toast.builder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class ViewToastBuilder extends ToastBuilder {

    private View view;

    private int layoutId;

    public ViewToastBuilder(Context context) {
        super(context);
    }

    public ViewToastBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public ViewToastBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public Toast build() {
        // makeText with empty text creates the toast, whose default view setView then replaces.
        Toast toast = Toast.makeText(context, "", duration);
        View customView;
        if (view != null) {
            customView = view;
        } else if (layoutId > 0) {
            // Inflating with a null parent drops the layout parameters declared on the layout's
            // root.
            customView = LayoutInflater.from(context).inflate(layoutId, null);
        } else {
            throw new IllegalArgumentException("view is null or layoutid is illegal");
        }
        toast.setView(customView);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(duration);
        return toast;
    }

}
