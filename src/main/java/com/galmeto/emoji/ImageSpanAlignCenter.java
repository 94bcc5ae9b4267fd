/*
 * Draws an image span sized to the surrounding font and lined up with the text, without changing
 * the line height. getSize copies the paint's own font metrics into the line metrics and returns
 * the drawable's width. draw paints the drawable from the top of the text's ascent. Both get the
 * drawable from getCachedDrawable, which sizes it once per cached instance.
 */
package com.galmeto.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 *  表情，要和文字对齐（水平居中显示）
 */
public class ImageSpanAlignCenter extends ImageSpan {

    private static final char[] ELLIPSIS = {'\u2026'};
    private static final char[] TWO_DOT_LEADER = {'\u2025'};


    public ImageSpanAlignCenter(Context context, int resourceId) {
        super(context, resourceId);
    }

    public ImageSpanAlignCenter(Drawable d) {
        super(d);
    }

    private WeakReference<Drawable> drawableRef;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = getCachedDrawable(paint);
        Rect rect = d.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt textFontMetricsInt = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(textFontMetricsInt);

            fontMetricsInt.ascent = textFontMetricsInt.ascent;
            fontMetricsInt.descent = textFontMetricsInt.descent;
            fontMetricsInt.top = textFontMetricsInt.top;
            fontMetricsInt.bottom = textFontMetricsInt.bottom;
        }
        // The width is the bounds' right edge, which is the side of the square set in
        // getCachedDrawable.
        return rect.right;
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        String str = text.toString().substring(start, end);
        // If the spanned text begins with an ellipsis or a two-dot leader character, that text is
        // drawn in place of the image.
        if ((ELLIPSIS[0] == str.charAt(0)) || (TWO_DOT_LEADER[0] == str.charAt(0))) {
            canvas.save();
            canvas.drawText(str, x, y, paint);
            canvas.restore();
        } else {
            Drawable d = getCachedDrawable(paint);
            canvas.save();
            Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fontMetricsInt);
            // ascent is negative, so this moves up from baseline y to the top of the text: with y
            // 40 and ascent -30, the image starts at 10.
            int translateY = y + fontMetricsInt.ascent;
            canvas.translate(x, translateY);
            d.draw(canvas);
            canvas.restore();
        }
    }
    private Drawable getCachedDrawable(Paint paint) {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            // getFontMetricsInt(null) returns the font's recommended line spacing, so the image
            // becomes a square that tall. The weak reference lets the drawable be collected and
            // rebuilt on a later call.
            d.setBounds(new Rect(0, 0, paint.getFontMetricsInt(null), paint.getFontMetricsInt(null)));
            drawableRef = new WeakReference<>(d);
        }

        return d;

    }
}
