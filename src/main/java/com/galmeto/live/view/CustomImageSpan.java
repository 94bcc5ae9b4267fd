/*
 * Image span that places its drawable vertically against the surrounding text and reshapes the
 * line's font metrics to fit it. getSize sets the line's ascent and descent from the drawable and
 * font heights, and reports the drawable's right edge as the width. draw translates the canvas to
 * the chosen vertical offset before drawing.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

public class CustomImageSpan extends ImageSpan {


    /**
     * Alignment value that draw checks besides ALIGN_BASELINE; any other value keeps the
     * drawable's bottom on the line's bottom.
     */
    public static int alignCenter = 2;

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CustomImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public CustomImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * Draw the image, vertically aligned according to the alignment mode.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = 0;

        FontMetricsInt fm = paint.getFontMetricsInt();

        // Default placement puts the drawable's bottom on the line's bottom; the branches below
        // adjust or replace it.
        transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == alignCenter) {
            // Centers the drawable on the midpoint of ascent and descent around baseline y. With y
            // 100, ascent -30, descent 8 and drawable bottom 40, (108 + 70) / 2 - 20 = 69, so the
            // image spans 69 to 109.
            transY = ((y + fm.descent) + (y + fm.ascent)) / 2
                    - b.getBounds().bottom / 2;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Update the text line height.
     * @see {@link ImageSpan#getSize(Paint, CharSequence, int, int, FontMetricsInt)}
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Splits the height around the baseline. Drawable height 40 and font height 48 give
            // ascent -(20 + 12) = -32 and descent 20 - 12 = 8, a 40-pixel line equal to the image
            // height.
            fm.ascent = fm.top = -(drHeight / 2 + fontHeight / 4);
            fm.descent = fm.bottom
                    = drHeight / 2 - fontHeight / 4;
        }
        // The width reported to the layout is the right edge of the drawable's bounds.
        return rect.right;
    }
}
