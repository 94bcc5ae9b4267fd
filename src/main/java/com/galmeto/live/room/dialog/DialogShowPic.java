/*
 * Shows an image from a URL in a full-screen dialog and offers to save it on long press. showPic()
 * builds and shows the dialog only on its first call; after that the field stays set, and later
 * calls, even with another URL, do nothing. A long press reveals the save and cancel buttons. A
 * tap on the picture hides those buttons if they are shown, and otherwise closes the dialog.
 * Saving copies the ImageView's drawing cache into a JPEG on external storage, inserts it into the
 * media store, and broadcasts a scan request.
 */
package com.galmeto.live.room.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DialogShowPic {
    private TextView saveView;
    private TextView cancelSaveView;
    private AlertDialog dialog = null;


    public void showPic(Activity mContext, String url) {

        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, R.style.TranslucentNoTitle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // When the activity is finishing, the dialog is not shown, but its window is still set
            // up below.
            if (!mContext.isFinishing()) {
                dialog.show();
            }
            // 设置dialog占满全屏
            Display display = mContext.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = display.getWidth();
            // The height is the display height plus the status bar height from ScreenUtils; for
            // example, 1920 + 72 gives 1992 px.
            layoutParams.height = display.getHeight() + ScreenUtils.getStatusHeight(mContext);
            Window window = dialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(layoutParams);
            window.setContentView(R.layout.dialog_picview);
            ImageView pictureView = window.findViewById(R.id.picture_view);
            ViewGroup.LayoutParams lp = pictureView.getLayoutParams();
            // The picture is a square whose side is the screen width, for example 1080 by 1080.
            lp.height = ScreenUtils.getScreenWidth(mContext);
            lp.width = ScreenUtils.getScreenWidth(mContext);
            pictureView.setLayoutParams(lp);
            // default_circle_small is shown until the URL has loaded.
            ImageLoader.with(pictureView.getContext()).load(url).setPlaceholder(R.drawable.default_circle_small).thumbnail(0.1f).into(pictureView);
            pictureView.setOnClickListener(view -> onPictureClick(view));
            ImageView mImgView = window.findViewById(R.id.img);
            saveView = window.findViewById(R.id.tv_save_img);
            cancelSaveView = window.findViewById(R.id.tv_save_cancel);
            pictureView.setOnClickListener(v -> toggleSaveButtons(v));
            // Returning true consumes the long press, so no click fires after it.
            pictureView.setOnLongClickListener(v -> showSaveButtons(v));
            saveView.setOnClickListener(v -> saveImage(pictureView, mContext, v));
            cancelSaveView.setOnClickListener(v -> hideSaveButtons(v));


        }
    }

    private void onPictureClick(View view) {
        dismiss();
    }

    /**
     * The save view's visibility stands for both buttons, since they are always shown and hidden
     * together.
     */
    private void toggleSaveButtons(View view) {
        if (saveView.getVisibility() == View.VISIBLE) {
            saveView.setVisibility(View.GONE);
            cancelSaveView.setVisibility(View.GONE);
        } else {
            dismiss();
        }
    }

    private boolean showSaveButtons(View view) {
        saveView.setVisibility(View.VISIBLE);
        cancelSaveView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * The cache is copied with createBitmap before it is disabled, so the saved bitmap does not
     * depend on the cached one.
     */
    private void saveImage(ImageView pictureView, Activity mContext, View v) {
        pictureView.setDrawingCacheEnabled(true);
        pictureView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(pictureView.getDrawingCache());
        pictureView.setDrawingCacheEnabled(false);
        saveBitmap(mContext, bitmap);
    }

    private void hideSaveButtons(View v) {
        saveView.setVisibility(View.GONE);
        cancelSaveView.setVisibility(View.GONE);
    }


    /**
     * 保存图片到手机相册（需要存储权限）
     */
    public void saveBitmap(Context context, Bitmap bitmap) {
        // 首先保存图片到指定路径
        File appDir = new File(Environment.getExternalStorageDirectory(), "Image");
        // Creates the Image folder at the external storage root if it is missing.
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // The name is "sign_" plus the current milliseconds, for example sign_123456789.jpg; two
        // saves in the same millisecond would get the same name.
        String fileName = "sign_" + System.currentTimeMillis() + ".jpg";
        File drawFile = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(drawFile);
            // Written as a JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            ToastUtil.makeShortText(context, "保存成功");
            // The buttons are hidden only when the write succeeded; on failure they stay visible
            // so the user can retry.
            saveView.setVisibility(View.GONE);
            cancelSaveView.setVisibility(View.GONE);
        } catch (FileNotFoundException e) {
            ToastUtil.makeShortText(context, "保存失败，请重试");
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtil.makeShortText(context, "保存失败，请重试");
            e.printStackTrace();
        }
        // 把文件插入到系统图库
        String localPath = drawFile.getAbsolutePath();
        // This insert and the scan broadcast run after the try block whatever its outcome; if no
        // file was written, insertImage's FileNotFoundException is caught and printed.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), localPath, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scannerIntent.setData(Uri.fromFile(drawFile));
        context.sendBroadcast(scannerIntent);
    }

    /**
     * Any exception from dismiss is caught and printed.
     */
    private void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
