/*
 * Builds a centered Toast whose single TextView shows the set text with the set icon beside it;
 * the icon's side, the offsets and the duration come from fields inherited from ToastBuilder.
 */
package com.quararen.toast.builder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class IconToastBuilder extends ToastBuilder {
    private CharSequence text;
    private Drawable icon;

    public IconToastBuilder(Context context) {
        super(context);
    }

    public IconToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public IconToastBuilder setIcon(Drawable resId) {
        this.icon = resId;
        return this;
    }

    @Override
    public Toast build() {
        // The empty text is only a placeholder; the real text goes on the view's first child
        // below.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        LinearLayout toastView = (LinearLayout) toast.getView();
        // With no view supplied, a LinearLayout holding one TextView is built so getChildAt(0)
        // finds a TextView.
        if (toastView == null) {
            toastView = new LinearLayout(context);
            toastView.addView(new TextView(context));
            toast.setView(toastView);
        }

        TextView tv = (TextView) toastView.getChildAt(0);
        tv.setText(text);
        //根据gravity设置图标位置
        if ((gravity & Gravity.LEFT) != 0 && (gravity & Gravity.RIGHT) != Gravity.RIGHT) {
            tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else if ((gravity & Gravity.TOP) != 0 && (gravity & Gravity.BOTTOM) != Gravity.BOTTOM) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        } else if ((gravity & Gravity.RIGHT) != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        } else if ((gravity & Gravity.BOTTOM) != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, icon);
        }
        tv.setGravity(Gravity.CENTER);
        toast.setDuration(duration);
        return toast;
    }
}
