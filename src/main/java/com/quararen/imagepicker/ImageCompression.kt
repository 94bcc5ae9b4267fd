package com.quararen.imagepicker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference

/**
 * 图片压缩：在后台按 [Options] 缩放（并按 EXIF 方向摆正）后存为 JPEG，在主线程回调压缩后的路径，失败回调 null
 */
class ImageCompression(activity: Activity) {
    private val activityRef = WeakReference(activity)
    private var options = Options()
    private var callback: MediaCallback<String>? = null

    class Options(
        val maxWidth: Int = 1280,
        val maxHeight: Int = 1280,
        val quality: Int = 80
    )

    fun setOptions(options: Options): ImageCompression {
        this.options = options
        return this
    }

    fun setCallback(callback: MediaCallback<String>?): ImageCompression {
        this.callback = callback
        return this
    }

    fun execute(path: String?) {
        val outDir = activityRef.get()?.cacheDir ?: return
        Observable.fromCallable { compress(path!!, File(outDir, "compressed").apply { mkdirs() }) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (activityRef.get() != null) callback?.onResult(it)
            }, {
                if (activityRef.get() != null) callback?.onResult(null)
            })
    }

    private fun compress(path: String, outDir: File): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw IllegalArgumentException("not an image: $path")
        }
        var sampleSize = 1
        while (bounds.outWidth / (sampleSize * 2) >= options.maxWidth || bounds.outHeight / (sampleSize * 2) >= options.maxHeight) {
            sampleSize *= 2
        }
        var bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IllegalArgumentException("cannot decode: $path")
        val scale = minOf(1f, options.maxWidth.toFloat() / bitmap.width, options.maxHeight.toFloat() / bitmap.height)
        val matrix = Matrix()
        if (scale < 1f) {
            matrix.postScale(scale, scale)
        }
        val degrees = when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (degrees != 0f) {
            matrix.postRotate(degrees)
        }
        if (!matrix.isIdentity) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        val out = File(outDir, "IMG_" + System.currentTimeMillis() + ".jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, it) }
        return out.absolutePath
    }
}
