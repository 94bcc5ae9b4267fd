/*
 * Resolves image tags in Html-rendered text for a TextView. Each tag gets an empty UrlDrawable
 * placeholder at once while Glide loads the URL in the background. URLs ending in .gif load as
 * animated GIFs scaled to screen width, and others load as bitmaps sized to fixed dp boxes. When a
 * load finishes, its target fills the placeholder and sets the TextView's own text again, so the
 * spans are laid out once more with the new bounds.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.widget.util.UrlDrawable;
import com.galmeto.base.utils.ScreenUtils;

import java.util.HashSet;

public class NetWorkGlideImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;
    private HashSet<GifDrawable> gifDrawables;
    /**
     * Holds every target started by getDrawable; nothing in this class removes entries.
     */
    private HashSet<Target> targets;

    public NetWorkGlideImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        this.targets = new HashSet<>();
        this.gifDrawables = new HashSet<>();
    }

    @Override
    public Drawable getDrawable(String s) {
        RequestBuilder rb;
        Target target;
        // Html lays out this placeholder before the load completes, so it starts with no inner
        // drawable and is filled later by the target.
        UrlDrawable drawable = new UrlDrawable();
        if (NetWorkGlideImageGetter.isGifUrl(s)) {
            rb = Glide.with(context).asGif().load(s);
            target = new GifTarget(drawable);
        } else {
            rb = Glide.with(context).asBitmap().load(s);
            target = new BitmapTarget(drawable, s);
        }
        targets.add(target);
        rb.into(target);
        return drawable;
    }

    private static boolean isGifUrl(String url) {
        // Case-insensitive extension check, e.g. "a/b.GIF" gives "GIF" and returns true, but
        // "b.gif?x=1" gives "gif?x=1" and returns false; no dot, or a dot only at index 0, returns
        // false.
        int p = url.lastIndexOf('.');
        if (p <= 0) {
            return false;
        }
        String subStr = url.substring(p + 1);
        return "gif".toUpperCase().equals(subStr.toUpperCase());
    }

    private class GifTarget extends SimpleTarget<GifDrawable> {
        private final UrlDrawable drawable;

        private GifTarget(UrlDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onResourceReady(@NonNull GifDrawable gifDrawable, @Nullable Transition<? super GifDrawable> transition) {
            int realWidth = ScreenUtils.getScreenSize(context).x;
            // Keeps the aspect ratio at width realWidth-50 using integer division, e.g. screen
            // 1080 and a 200x100 GIF give 100*1030/200 = 515.
            final int realHeight = gifDrawable.getIntrinsicHeight() * (realWidth - 50) / gifDrawable.getIntrinsicWidth();
            // The left edge is 20 and the right edge is 30 from the screen edge, so the drawn
            // width equals the realWidth-50 used in the ratio.
            Rect rect = new Rect(20, 20, realWidth - 30, realHeight);
            gifDrawable.setBounds(rect);
            drawable.setBounds(rect);
            drawable.setDrawable(gifDrawable);
            gifDrawables.add(gifDrawable);
            // With the TextView as callback, each new frame invalidates it, which is what makes
            // the GIF animate inside the text.
            gifDrawable.setCallback(textView);
            gifDrawable.start();
            // loop forever
            gifDrawable.setLoopCount(-1);
            // Setting the same text again makes the TextView lay out the spans again and pick up
            // the placeholder's new bounds.
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    private class BitmapTarget extends SimpleTarget<Bitmap> {

        private final UrlDrawable drawable;
        private String str;

        private BitmapTarget(UrlDrawable drawable, String str) {
            this.drawable = drawable;
            this.str = str;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            BitmapDrawable bDrawable = new BitmapDrawable(bitmap);
            final int realWidth;
            final int realHeight;
            // URLs containing "beishu.png" get a 24x33 dp box, and all other bitmaps get 18x33 dp,
            // whatever the image's own size.
            if (str.contains("beishu.png")) {
                realWidth = ScreenUtils.dip2px(context, 24);
                realHeight = ScreenUtils.dip2px(context, 33);
            } else {
                realWidth = ScreenUtils.dip2px(context, 18);
                realHeight = ScreenUtils.dip2px(context, 33);
            }
            bDrawable.setBounds(0, 0, realWidth, realHeight);
            drawable.setBounds(0, 0, realWidth, realHeight);
            drawable.setDrawable(bDrawable);
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }
}
