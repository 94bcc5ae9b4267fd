/*
 * Default ToastCreator that turns each request into a builder call: plain text goes through
 * TextToastBuilder, a ready View or a layout id through ViewToastBuilder, and text with an icon
 * through IconToastBuilder. Every method shows the built toast right away and returns it, so
 * callers keep a handle to it.
 */
package com.quararen.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.LayoutRes;
import android.view.View;
import android.widget.Toast;

import com.quararen.toast.builder.IconToastBuilder;
import com.quararen.toast.builder.TextToastBuilder;
import com.quararen.toast.builder.ViewToastBuilder;

public class SimpleToastImpl implements ToastFactory.ToastCreator {


    @Override
    public Toast show(Context context, CharSequence msg, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = new TextToastBuilder(context)
                .setText(msg)
                .setDuration(duration)
                .setGravity(gravity)
                .setXOffset(xOffset)
                .setYOffset(yOffset)
                .build();
        toast.show();
        return toast;
    }

    @Override
    public Toast showView(Context mContext, View view, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = new ViewToastBuilder(mContext)
                .setView(view)
                .setDuration(duration)
                .setGravity(gravity)
                .setXOffset(xOffset)
                .setYOffset(yOffset)
                .build();

        toast.show();
        return toast;
    }

    /**
     * Only the layout id is set, so the builder inflates it; a non-positive id makes build throw
     * IllegalArgumentException.
     */
    @Override
    public Toast showLayout(Context mContext, @LayoutRes int layout, int duration, int gravity, int xOffset, int yOffset) {

        Toast toast = new ViewToastBuilder(mContext)
                .setLayoutId(layout)
                .setDuration(duration)
                .setGravity(gravity)
                .setXOffset(xOffset)
                .setYOffset(yOffset)
                .build();
        toast.show();

        return toast;
    }

    /**
     * Icon toasts take no offsets, and gravity comes before duration in this signature, unlike the
     * other three methods.
     */
    @Override
    public Toast showIcon(Context mContext, CharSequence strRes, Drawable drawable, int gravity, int duration) {
        Toast toast = new IconToastBuilder(mContext)
                .setText(strRes)
                .setIcon(drawable)
                .setDuration(duration)
                .setGravity(gravity)
                .build();
        toast.show();
        return toast;
    }

}
