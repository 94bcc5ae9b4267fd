/*
 * Shows a full-screen, untitled dialog with an image loaded from a URL in a square view as wide as
 * the screen, and lets a long press reveal save and cancel text views. The dialog is built once
 * per instance and kept in saveDialog; dismissing it does not reset the field, so later
 * showPicDialog calls on the same instance do nothing. Tapping the image hides the save controls
 * when they are visible and otherwise closes the dialog. Saving copies the image view's drawing
 * cache into a bitmap and writes it as a JPEG under an "Image" folder on external storage. It then
 * inserts the file into the media store and broadcasts a scan request so gallery apps can list it.
 */
package com.galmeto.module.member;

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
import com.galmeto.module.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DialogShowPic {
    /**
     * Shared by the long-press, cancel, tap and save paths, which always switch these two views
     * between VISIBLE and GONE together; both stay null until showPicDialog has built the dialog.
     */
    private TextView saveTextView;
    private TextView cancelTextView;

    /**
     * Null until the first showPicDialog call; it also acts as the guard that stops the dialog
     * from being built a second time.
     */
    private AlertDialog saveDialog = null;

    /**
     * 显示图片的dialog
     */
    public void showPicDialog(Activity context, String url) {
        if (saveDialog == null) {
            saveDialog = new AlertDialog.Builder(context, R.style.TranslucentNoTitle).create();
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

            // Skipping show() on a finishing activity avoids attaching a window to it; the window
            // setup below still runs on the dialog's window either way.
            if (!context.isFinishing()) {//判断窗口是否关闭
                saveDialog.show();
            }
            Display display = context.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = saveDialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            // The status bar height is added so the full-screen window also covers that strip,
            // e.g. a 1920 px display with a 72 px status bar gives a 1992 px tall window.
            lp.height = display.getHeight() + ScreenUtils.getStatusHeight(context);
            Window window = saveDialog.getWindow();

            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(lp);

            // The content view is set after show(), and every view below is looked up from it, so
            // these lookups depend on this order.
            window.setContentView(R.layout.activity_picview);
            ImageView imgView = window.findViewById(R.id.picture_view);
            ViewGroup.LayoutParams l = imgView.getLayoutParams();
            // Both sides use the screen width, giving a square view; a 1080 px wide screen yields
            // 1080 × 1080.
            l.height = ScreenUtils.getScreenWidth(context);
            l.width = ScreenUtils.getScreenWidth(context);
            imgView.setLayoutParams(l);
            ImageLoader.with(imgView.getContext()).load(url).placeholder(R.drawable.defult_cover).with(imgView);
            imgView.setOnClickListener(v -> onPicClick(v));
            ImageView img = window.findViewById(R.id.img);
            saveTextView = window.findViewById(R.id.tv_save_img);
            cancelTextView = window.findViewById(R.id.tv_save_cancel);
            imgView.setOnClickListener(v -> onPicLongClickToggle(v));
            imgView.setOnLongClickListener(v -> showSaveButtons(v));

            // The lambda captures imgView and the activity, so saving snapshots whatever this
            // dialog's image view is showing at tap time.
            saveTextView.setOnClickListener(v -> captureAndSave(imgView, context, v));
            cancelTextView.setOnClickListener(v -> hideSaveButtons(v));

        }
    }

    private void onPicClick(View v) {
        dismissDialog();
    }

    /**
     * A tap while the save controls are showing only hides them; a tap without them closes the
     * dialog.
     */
    private void onPicLongClickToggle(View v) {
        if (saveTextView.getVisibility() == View.VISIBLE) {
            saveTextView.setVisibility(View.GONE);
            cancelTextView.setVisibility(View.GONE);
        } else {
            dismissDialog();
        }
    }

    private boolean showSaveButtons(View v) {
        //当用户点击长按的时候dialogd的保存功能框显示出来
        saveTextView.setVisibility(View.VISIBLE);
        cancelTextView.setVisibility(View.VISIBLE);

        // Returning true consumes the long press, so lifting the finger does not also trigger the
        // tap handler and close the dialog.
        return true;
    }

    private void captureAndSave(ImageView imgView, Activity context, View v) {
        imgView.setDrawingCacheEnabled(true);
        imgView.buildDrawingCache();

        // The cache is copied with createBitmap before caching is disabled, because disabling the
        // drawing cache releases the cached bitmap; the copy keeps the pixels for saving.
        Bitmap imgBitmap = Bitmap.createBitmap(imgView.getDrawingCache());

        imgView.setDrawingCacheEnabled(false);
        saveBitmapToGallery(context, imgBitmap);
    }

    private void hideSaveButtons(View v) {
        //点击取消的时候，dialogd的保存功能框被隐藏
        saveTextView.setVisibility(View.GONE);
        cancelTextView.setVisibility(View.GONE);
    }

    public void saveBitmapToGallery(Context activity, Bitmap imgBitmap) {
        // mkdir creates only this one directory level and its result is not checked, so a failed
        // create shows up as the FileNotFoundException caught below.
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Image");
        if (!dir.exists())
            dir.mkdir();

        File file;
        String fileName;

        //以当前时间作为文件名
        fileName = "sign_" + System.currentTimeMillis() + ".jpg";
        // Names take the form sign_<millis>.jpg, so two saves within the same millisecond share a
        // name and the later write replaces the earlier file.
        file = new File(dir, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the save controls are hidden only when the
            // write completes without an exception.
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            ToastUtil.makeShortText(activity, "保存成功");
            saveTextView.setVisibility(View.GONE);
            cancelTextView.setVisibility(View.GONE);
        } catch (FileNotFoundException e) {
            ToastUtil.makeShortText(activity, "保存失败，请重试");
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtil.makeShortText(activity, "保存失败，请重试");
            e.printStackTrace();
        }

        // The media-store insert and the scan broadcast run after the try block whether or not the
        // file was written.
        String absPath = file.getAbsolutePath();
        try {

            // insertImage reads the file at absPath and adds it to the media store with fileName
            // as its title; a missing file throws FileNotFoundException, which is only logged.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), absPath, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        activity.sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到保存的图片了！

    }

    private void dismissDialog() {
        try {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception from dismiss is logged here instead of propagating to the click
            // handler that called it.
            e.printStackTrace();
        }
    }

}
