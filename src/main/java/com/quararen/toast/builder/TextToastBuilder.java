/*
 * Builds a plain text toast: Toast.makeText creates it with the stored text and duration, and
 * build then applies the gravity and offsets set on the base builder.
 */
package com.quararen.toast.builder;

import android.content.Context;
import android.widget.Toast;

public class TextToastBuilder extends ToastBuilder {

    private CharSequence text;

    public TextToastBuilder(Context context) {
        super(context);
    }

    public TextToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    @Override
    public Toast build() {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(duration);
        return toast;
    }

}
