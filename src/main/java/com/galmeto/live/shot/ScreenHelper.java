/*
 * Takes a single screenshot of the device screen through MediaProjection and saves it as a PNG
 * under external storage. requestCapture must run first: it stores the projection manager and
 * opens the system consent screen. The host Activity then passes its result to
 * handleActivityResult, which gets the projection and calls startCapture. startCapture mirrors the
 * screen into an ImageReader through a virtual display. A frame turns into a Bitmap, is written to
 * disk and reported to the listener, and then stopCapture releases the reader, display and
 * projection.
 */
package com.galmeto.live.shot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/*
** 视频直播截图
 */
public class ScreenHelper {

    /**
     * handleActivityResult ignores every other request code, so the host must forward
     * onActivityResult with this value.
     */
    public static final int REQUEST_CODE_CAPTURE = 101;
    private int screenWidth,screenHeight;
    private DisplayMetrics metrics;
    /**
     * For path "shots" this becomes the external storage root followed by "/shots/".
     */
    private String saveDirectory;       // 截屏文件保存路径

    private Activity activity;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader = null;


    private boolean paused = false;
    private boolean active = true;



    public ScreenHelper(Activity activity, String path){
        this.activity = activity;
        saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+path+"/";
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void requestCapture(){
        // Kept in a field because handleActivityResult uses it later, so that call fails unless
        // this method ran first.
        projectionManager = (MediaProjectionManager)activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = projectionManager.createScreenCaptureIntent();
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void startCapture(){
        // Nothing happens until consent has produced a projection.
        if (mediaProjection == null)
            return;
        active = true;
        // The first call builds the pipeline; if a reader still exists, the latest frame is
        // processed straight away.
        if (imageReader == null){
            WindowManager windowManager = (WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);

            // 适配全面屏
            Point outSize = new Point();
            // Real size includes the system bar areas, so the capture covers the whole physical
            // screen.
            display.getRealSize(outSize);
            screenWidth = outSize.x;
            screenHeight = outSize.y;

            // Only one image is buffered, and acquireLatestImage takes it.
            imageReader = ImageReader.newInstance(screenWidth,
                    screenHeight, 1, 0x21);
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenShotDemo",
                    screenWidth, screenHeight, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, imageReader.getSurface(),
                    null, null);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    // Each frame is processed 500 ms later. After the first one, stopCapture sets
                    // imageReader to null, so the null check makes runnables queued by later
                    // frames do nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (imageReader != null) ScreenHelper.this.processLatestImage(imageReader);
                        }
                    }, 500);
                }
            }, null);
        }else {
            processLatestImage(imageReader);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == REQUEST_CODE_CAPTURE){
            // If consent was denied, getMediaProjection returns null and startCapture returns
            // early.
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            startCapture();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void processLatestImage(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        // With no frame ready, the listener gets a failure and the capture keeps running.
        if (image == null) {
            if (captureListener != null)
                captureListener.onCaptureFailed("aaaa");
            return;
        }

        // 按rowStride逐行拷贝像素，去掉每行末尾的填充字节
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int rowStride = planes[0].getRowStride();
        // rowStride can exceed width*4 because of padding. For example, with width 1080 and
        // rowStride 4352, each row holds 4320 pixel bytes followed by 32 bytes that the loop
        // skips.
        byte[] rowData = new byte[screenHeight * rowStride];
        buffer.get(rowData);
        byte[] pixels = new byte[screenWidth * 4 * screenHeight];

        Bitmap bitmap = Bitmap.createBitmap(metrics, screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        for (int row = 0; row < screenHeight; row++) {
            // This copies exactly width*4 bytes per row, assuming 4 bytes per pixel, so pixels
            // ends up tightly packed as copyPixelsFromBuffer expects for ARGB_8888.
            System.arraycopy(rowData, row * rowStride, pixels, screenWidth * row * 4, screenWidth * 4);
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        image.close();
        saveBitmap(bitmap);
        // Since the projection is released here, the next screenshot needs requestCapture and
        // consent again.
        stopCapture();
    }

    private void saveBitmap(Bitmap bitmap) {
        // Names come from epoch milliseconds, so two saves within the same millisecond would write
        // to the same file.
        String imageName = System.currentTimeMillis() + ".png"; //图片名
        try{
            File file = new File(saveDirectory);
            if(!file.exists()){
                file.mkdirs();
            }
            file = new File(saveDirectory,imageName);
            if(!file.exists()){
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The listener hears only about successful saves; an IOException is just logged.
            if (captureListener != null)
                captureListener.onCaptureSaved(bitmap, file.getAbsolutePath());
        }catch (IOException e){
            Log.e("AnimatorBuilder",e.toString());
            e.printStackTrace();
        }
    }

    public void stopCapture(){
        if (imageReader!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            imageReader.close();
        }
        // Setting it to null makes the next startCapture build a new reader and virtual display.
        imageReader = null;
        if (virtualDisplay != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    public void setCaptureListener(OnCaptureListener captureListener) {
        this.captureListener = captureListener;
    }
    //截取图片结果的回调
    public interface OnCaptureListener{
        /**
         * saveUri is the absolute path of the written PNG.
         */
        void onCaptureSaved(Bitmap bitmap, String saveUri);
        void onCaptureFailed(String saveUri);
    }

    /**
     * While this is null, results and failures go unreported.
     */
    private OnCaptureListener captureListener = null;
}
