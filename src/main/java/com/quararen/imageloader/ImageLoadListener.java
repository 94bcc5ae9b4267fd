/*
 * Callback that receives either the loaded Bitmap or the failure's Throwable.
 */
package com.quararen.imageloader;

import android.graphics.Bitmap;

/**
 * description ： 下载图片监听器
 */
public interface ImageLoadListener {
    void onSuccess(Bitmap bitmap);
    void onError(Throwable errorString);
}
