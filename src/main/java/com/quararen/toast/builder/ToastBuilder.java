/*
 * Base for the toast builders, holding the context plus the duration, gravity and offsets that
 * subclasses apply in build. The setters return ToastBuilder, so subclass setters must come before
 * the shared ones in a chain.
 */
package com.quararen.toast.builder;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastBuilder {

    protected Context context;

    /**
     * Unset fields stay 0, which is Toast.LENGTH_SHORT and a gravity with no flags.
     */
    protected int duration;

    protected int gravity;

    protected int xOffset;

    protected int yOffset;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public ToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastBuilder setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public ToastBuilder setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public abstract Toast build();
}
