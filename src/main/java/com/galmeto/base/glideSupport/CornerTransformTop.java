/*
 * Rounds the corners of a bitmap during a Glide load. It center-crops the source to the output
 * aspect ratio, then draws it as a rounded rectangle through a bitmap shader. Afterwards it paints
 * plain squares over any corners chosen by the gravity flags, so those corners stay sharp. The
 * output bitmap is taken from Glide's bitmap pool when one is available and is handed back to the
 * pool on release.
 */
package com.galmeto.base.glideSupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.annotation.NonNull;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CornerTransformTop implements Transformation<Bitmap> {
    /**
     * Pool that supplies the output bitmap and receives it back once the returned resource is
     * released.
     */
    private BitmapPool mBitmapPool;
    private float radius;

    /**
     * Gravity flags. A corner is drawn square when both its horizontal flag and its vertical flag
     * are set.
     */
    private int gravity;

    public CornerTransformTop(Context context, float radius, int gravity) {
        this.mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.gravity = gravity;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int drawWidth;
        int drawHeight;
        // Crops to the output aspect ratio at source resolution, starting from the full source
        // width. For example, a 200x100 output from a 400x300 source gives 400x200. If that height
        // would exceed the source, the full height is kept and the width is derived from it
        // instead.
        if (outWidth > outHeight) {
            float rate = outHeight / (float) outWidth;
            drawWidth = source.getWidth();
            drawHeight = (int) (source.getWidth() * rate);
            if (drawHeight > source.getHeight()) {
                drawHeight = source.getHeight();
                drawWidth = (int) (source.getHeight() * (outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            float rate = outWidth / (float) outHeight;
            drawHeight = source.getHeight();
            drawWidth = (int) (source.getHeight() * rate);
            if (drawWidth > source.getWidth()) {
                drawWidth = source.getWidth();
                drawHeight = (int) (source.getWidth() * (outHeight / (float) outWidth));
            }
        } else {
            // A square output uses the source height for both sides.
            drawHeight = source.getHeight();
            drawWidth = drawHeight;
        }
        // The radius is given in output pixels, but drawing happens at crop size. With drawHeight
        // 200 and outHeight 100, the radius is doubled.
        float rateRadius = drawHeight / (float) outHeight;
        radius = radius * rateRadius;
        Bitmap bitmap = mBitmapPool.get(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centering offsets for the crop. With a 300-high source and a 200-high crop, dy is 50, so
        // the shader is shifted up 50 pixels.
        int dx = (source.getWidth() - drawWidth) / 2;
        int dy = (source.getHeight() - drawHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // A radius-sized square filled with the same shader paints back the pixels that the
        // rounded corner cut away.
        if (isLeftTop()) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (isRightTop()) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (isLeftBottom()) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (isRightBottom()) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        // Wrapping the bitmap with the pool lets Glide recycle it once it is no longer used.
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    private boolean isLeftTop() {
        return (gravity & Gravity.LEFT) == Gravity.LEFT && (gravity & Gravity.TOP) == Gravity.TOP;
    }

    private boolean isRightTop() {
        return (gravity & Gravity.RIGHT) == Gravity.RIGHT && (gravity & Gravity.TOP) == Gravity.TOP;
    }

    private boolean isLeftBottom() {
        return (gravity & Gravity.LEFT) == Gravity.LEFT && (gravity & Gravity.BOTTOM) == Gravity.BOTTOM;
    }

    private boolean isRightBottom() {
        return (gravity & Gravity.RIGHT) == Gravity.RIGHT && (gravity & Gravity.BOTTOM) == Gravity.BOTTOM;
    }
}
