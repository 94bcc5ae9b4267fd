/*
 * Keeps one process-wide ToastCreator that every ToastUtil call routes through; setCreator swaps
 * in a custom implementation, and getCreator falls back to SimpleToastImpl when none was set.
 */
package com.quararen.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.LayoutRes;
import android.view.View;
import android.widget.Toast;

public final class ToastFactory {

    private ToastFactory() {
    }

    private static ToastCreator creator;

    public static void setCreator(ToastCreator genToast) {
        creator = genToast;
    }

    /**
     * The default is created on first use, and passing null to setCreator makes the next call
     * create a fresh default.
     */
    public static ToastCreator getCreator() {
        if (creator == null) {
            creator = new SimpleToastImpl();
        }
        return creator;
    }

    public interface ToastCreator {
        Toast show(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset);

        Toast showView(Context mContext, View view, int duration, int gravity, int xOffset, int yOffset);

        Toast showLayout(Context mContext, @LayoutRes int layout, int duration, int gravity, int xOffset, int yOffset);

        Toast showIcon(Context mContext, CharSequence strRes, Drawable drawable, int gravity, int duration);

    }
}
