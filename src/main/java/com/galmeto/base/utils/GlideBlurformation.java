/*
 * Glide bitmap transformation that center-crops the source to the requested output size and then
 * blurs the result with EasyBlur at the radius given to the constructor.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideBlurformation extends BitmapTransformation {

    private Context context;
    private int blurRadius;

    public GlideBlurformation(Context context, int blurRadius) {
        // Keeps the application context rather than the caller's, so the transformation does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        this.blurRadius = blurRadius;
    }



    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the blur runs on a bitmap already at the target size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return EasyBlur.with(context).bitmap(bitmap).radius(blurRadius).blur();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
