/*
 * A dialog with two options, personal and photo, each forwarded to an OnClickCallBack; the option
 * clicks do not dismiss the dialog. onCreate sets the layout and caches the content view.
 * onTouchEvent uses that view to decide whether an ACTION_UP fell outside the content, and if so,
 * when both cancel flags are true, it dismisses.
 */
package com.galmeto.live.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmeto.live.R;

public class HeadTipsDialog extends Dialog {
    private int offset;
    private boolean cancelable;
    private boolean outsideCancelable;
    private OnClickCallBack callback;
    private View contentView;

    /**
     * Both flags are stored as well as passed to Dialog, because onTouchEvent checks them itself.
     */
    public HeadTipsDialog(Context context, boolean cancelable, boolean outsideCancelable, OnClickCallBack callBack) {
        super(context);
        this.offset = offset;
        this.cancelable = cancelable;
        this.callback = callBack;
        setCancelable(cancelable);
        this.outsideCancelable = outsideCancelable;
        setCanceledOnTouchOutside(outsideCancelable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed by returning true. contentView is assigned in onCreate, so this
        // check depends on the dialog having been created.
        if (outsideCancelable && cancelable && event.getAction() == MotionEvent.ACTION_UP && !isTouchInside(contentView, event)) {
            super.dismiss();
        }
        return true;
    }

    /**
     * Compares the event's x and y with the view's hit rectangle, which is in its parent's
     * coordinates, with edges counted as inside; for a rect of 0,0 to 600,400, the point 600,400
     * is inside.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        Rect viewRect = new Rect();
        view.getHitRect(viewRect);
        return ((event.getX() >= viewRect.left) && (event.getX() <= viewRect.right) && (event.getY() >= viewRect.top) && (event.getY() <= viewRect.bottom));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_head_tips);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        TextView goPersonal = contentView.findViewById(R.id.tv_head_go_personal);
        TextView goPhoto = contentView.findViewById(R.id.tv_head_go_photo);
        goPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor's callback is called directly, and the dialog stays open
                // afterwards.
                callback.onPersonalClick();
            }
        });
        goPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPhotoClick();
            }
        });
    }

    public interface OnClickCallBack {
        void onPersonalClick();
        void onPhotoClick();
    }

}
