/*
 * Downloads an image at full size with Glide, writes it as a JPEG under the public Pictures
 * directory and reports the outcome to a listener. run blocks until decoding finishes, so it
 * belongs on a worker thread. saveBitmap replaces fileName with the generated name and sets
 * imageFile, which run then reads.
 */
package com.quararen.imageloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存服务--在线程中执行图片保存
 */
public class DownloadImageService implements Runnable {

    private Context context;
    private String url;
    /**
     * Names the subfolder under Pictures until saveBitmap replaces it with the generated file
     * name.
     */
    private String fileName;//保存的路径
    private ImageLoadListener listener;
    /**
     * Null until saveBitmap creates the output file.
     */
    private File imageFile;//图片存储路径
    private boolean saveToGallery;

    public DownloadImageService(Context context, String url,boolean saveToGallery, String fileName, ImageLoadListener listener) {
        this.url = url;
        this.listener = listener;
        this.context = context;
        this.saveToGallery = saveToGallery;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            //对资源解码
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();

            if (bitmap != null) {
                saveBitmap(context, bitmap);
            }
            // The bitmap check comes before imageFile, so imageFile is never read while still
            // null.
            if (listener != null && bitmap != null && imageFile.exists()) {
                listener.onSuccess(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures wrapped as RuntimeException in saveBitmap also reach this path.
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private void saveBitmap(Context context, Bitmap bitmap) {

        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();

        File typeFile = new File(appDir, fileName);
        if (!typeFile.exists()) {
            typeFile.mkdirs();
        }

        // The name comes from the current milliseconds, for example 1234567890123.jpg.
        fileName = System.currentTimeMillis() + ".jpg";
        imageFile = new File(typeFile, fileName);
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            // Wrapping lets run's catch report the failure through onError.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if(saveToGallery) {
            // A failed gallery insert is only printed, and onSuccess can still follow.
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        Uri uri = Uri.fromFile(new File(imageFile.getPath()));
        // Asks the media scanner to index the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
