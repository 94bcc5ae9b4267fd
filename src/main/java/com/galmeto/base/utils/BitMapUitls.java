/*
 * Writes a bitmap as a PNG into a folder named after the app on external storage, then broadcasts
 * a media-scanner request so the gallery lists the new file. savePhoto runs these steps on a new
 * background thread, while savePhotoAsnc runs them on the calling thread. saveToFile names each
 * file after the current time in milliseconds and returns its absolute path.
 */
package com.galmeto.base.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.quararen.ut.AppCache;
import com.galmeto.base.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitMapUitls {

    public static void savePhoto(final Bitmap bitmap) {
        //开启子线程保存图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                //保存图片
                String filepath = saveToFile(bitmap);
                //把文件插入到系统图库
                //扫描指定文件、文件夹
                Uri uri = Uri.fromFile(new File(filepath));
                // Asks the system media scanner to index only this one file, so it appears in the
                // gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                AppCache.getContext().sendBroadcast(intent);

            }
        }).start();
    }
    /**
     * Same steps as savePhoto, but it blocks the calling thread until the file is written and the
     * broadcast is sent.
     */
    public static void savePhotoAsnc(Bitmap bitmap) {
        String filepath = saveToFile(bitmap);
        Uri uri = Uri.fromFile(new File(filepath));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        AppCache.getContext().sendBroadcast(intent);
    }



    //保存文件到指定Path
    public static String saveToFile(Bitmap bitmap) {
        //指定保存文件名、格式
        String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppCache.getContext().getString(R.string.app_name) + "/";
        // Millisecond timestamp as the name, for example 1700000000000.png.
        String fileName = System.currentTimeMillis() + ".png";
        File dir = null;
        File file2 = null;

        // Stays empty only if the IOException comes before the path is recorded.
        String res = "";
        try {
            dir = new File(file);
            if (!dir.exists()) { //文件夹不存在，先创建
                dir.mkdirs();
            }
            file2 = new File(file, fileName);
            if (!file2.exists()) { //文件不存在，先创建
                file2.createNewFile();
            }
            // Recorded before writing, so a failure while compressing or closing still returns
            // this path.
            res = file2.getAbsolutePath();
            FileOutputStream fout = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();

        } catch (IOException e) {
            Log.e("AnimatorBuilder", e.toString());
            e.printStackTrace();
        }
        return res;

    }
}
