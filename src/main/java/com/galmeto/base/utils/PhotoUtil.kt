/*
 * Lets the user pick a photo from the gallery or take one with the camera, optionally followed by
 * a square crop, and turns the result into a File. The entry points request runtime permissions
 * through RxPermissions, store the crop choice in the shared isNeedCrop flag and start an activity
 * with one of three request codes. The host then passes its own activity result to
 * onActivityResult, which routes by request code. When cropping is on, a gallery or camera result
 * starts the crop activity and returns null. The cropped image then comes back on a second
 * onActivityResult call, which must carry the same photoId.
 */
package com.galmeto.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import android.widget.Toast

import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

object PhotoUtil {

    // 剪裁过比例用这个
    private var isNeedCrop = false
    /**
     * Request code for the camera capture started in getSystemCamera, and matched by the camera
     * branch of onActivityResult; the private setter keeps callers from changing it.
     */
    var REQUESTCODESTORAGE = 501 //跳转本地照相 requestCode
        private set
    /**
     * Request code for the gallery pick started by getSystemPhotoAlbum.
     */
    var REQUESTCODECROUP = 502 //跳转本地相册 requestCode
        private set
    /**
     * Request code for the crop activity started by crop.
     */
    var REQUESTCODELOAD = 503 //跳转裁剪 requestCode
        private set
    /**
     * Evaluated once when the object is initialised, so every capture in the same process writes
     * to and reads back the same file name.
     */
    val PHOTO_FILE_NAME = "temp_photo" + System.currentTimeMillis() + ".jpg"


    /**
     * 裁切图片
     *
     * @param activity
     * @param uri      可以用 Uri.fromFile(tempFile) 转换一下Uri
     */
    fun crop(uri: Uri, activity: Activity, photoId: String) {

        // The image to crop is the uri parameter, while the cropped output goes to a path built
        // from photoId.
        val intent = Intent("com.android.camera.action.CROP")

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");// crop=true 是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("aspectX", 1);// aspectX aspectY 是宽高的比例，这里设置是正方形
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);//设置要裁剪的宽高 这里是600*600
        intent.putExtra("outputY", 600);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);// 关闭人脸识别
        //设置返回值有三种形式，通过Uri,Bitmap，还有就是直接返回缩略图，也就是解析到data
        //这里以通过Uri为例
        var file = Environment.getExternalStorageDirectory()
        // Shadows the uri parameter; for photoId "7" this points at small7.jpg in the external
        // storage root, the same path onActivityResult rebuilds for REQUESTCODELOAD.
        var uri = Uri.parse("file:///" + file.path + "/small${photoId}.jpg");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Uses the same outputFormat key as above, so this value replaces the earlier one.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUESTCODELOAD);
    }

    /**
     * 调用系统相册-选择图片
     *
     * @param activity
     */

    @SuppressLint("CheckResult")
    fun getPhotoLib(activity: FragmentActivity,
                    isCropNeed: Boolean = false) {
        // Read later by checkNeedCrop when the result arrives, so the most recent request decides
        // whether that result is cropped.
        isNeedCrop = isCropNeed

        // 读写内存卡
        RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
            if (granted) { // Always true pre-M
                // A denied permission ends the flow here with no callback or message.
                getSystemPhotoAlbum(activity)
            }
        }
    }

    /**
     * 调用系统相机-拍照
     *
     * @param activity
     */
    @SuppressLint("CheckResult")
    fun requestPermissionCamera(activity: FragmentActivity,
                                isCropNeed: Boolean = false) {

        // Same shared flag as in getPhotoLib.
        isNeedCrop = isCropNeed
        // 相机权限
        RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) { // Always true pre-M
                // Camera permission alone does not start anything; getSystemCamera asks for
                // storage permission next.
                getSystemCamera(activity)
            }
        }
    }

    @SuppressLint("CheckResult")
    internal fun getSystemCamera(activity: FragmentActivity) {
        if (Build.VERSION.SDK_INT >= 24) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

        // 读写内存卡
        RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
            if (granted) { // Always true pre-M
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // 判断存储卡是否可以用，可用进行存储
                if (hasSdcard()) {
                    // This folder and PHOTO_FILE_NAME must match what onActivityResult rebuilds to
                    // read the captured photo back.
                    val file = File(Environment.getExternalStorageDirectory(), "wohenok")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    // When storage is not mounted no EXTRA_OUTPUT is set, and onActivityResult
                    // then shows a missing-card message instead of reading a file.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(file, PHOTO_FILE_NAME)))

                }
                activity.startActivityForResult(intent, REQUESTCODESTORAGE)
            } else {
                Toast.makeText(activity, "开启存储权限", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Unlike the other overload, this one leaves isNeedCrop unchanged and starts nothing itself;
     * it runs func once both camera and storage permissions are granted.
     */
    @SuppressLint("CheckResult")
    fun requestPermissionCamera(activity: FragmentActivity,
                                func: () -> Unit) {

        // 相机权限
        RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) { // Always true pre-M
                getSystemCamera(activity, func)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getSystemCamera(activity: FragmentActivity, func: () -> Unit) {
        if (Build.VERSION.SDK_INT >= 24) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

        // 读写内存卡
        RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
            if (granted) { // Always true pre-M
                func()
            } else {
                Toast.makeText(activity, "开启存储权限", Toast.LENGTH_SHORT).show()
            }
        }

    }


    internal fun hasSdcard(): Boolean {
        // True only for MEDIA_MOUNTED, so read-only or absent storage counts as unavailable.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    internal fun getSystemPhotoAlbum(activity: Activity) {
        // The chosen image's Uri comes back in the result Intent's data, which onActivityResult
        // reads.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        activity.startActivityForResult(intent, REQUESTCODECROUP)
    }

    /**
     * 返回相册、相机-图片的路径
     *
     * @param context
     * @param photoUri
     * @return
     */
    private fun getRealFilePath(context: Context, photoUri: Uri?): String? {
        // Resolves a Uri to a filesystem path. A missing scheme or the file scheme uses the Uri's
        // path directly, and a content Uri is looked up through the DATA column of its first row.
        // Any other scheme, an empty cursor or a missing column yields null.
        if (null == photoUri) return null
        val scheme = photoUri.scheme
        var data: String? = null
        if (scheme == null)
            data = photoUri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = photoUri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(photoUri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     * Context is cast to Activity for gallery and camera results, so it must be an Activity there;
     * a result that is not RESULT_OK, or that has an unknown request code, returns null.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context, photoId: String = ""): File? {
        if (requestCode == REQUESTCODECROUP && resultCode == Activity.RESULT_OK) {//从本地相册选择
            if (data != null) {
                val uri = data.data
                return checkNeedCrop(context as Activity, uri, photoId)
            }
        } else if (requestCode == REQUESTCODESTORAGE && resultCode == Activity.RESULT_OK) {//从本地照相选择

            if (hasSdcard()) {
                val file = File(Environment.getExternalStorageDirectory(), "wohenok")
                if (!file.exists()) {
                    file.mkdirs()
                }
                // The photo is read from the path given to the camera as EXTRA_OUTPUT rather than
                // from data.
                val uri = Uri.fromFile(File(file, PHOTO_FILE_NAME))
                return checkNeedCrop(context as Activity, uri, photoId)
            } else {
                val toast = Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                toast.show()
            }

        } else if (requestCode == REQUESTCODELOAD && resultCode == Activity.RESULT_OK) {//剪裁以后

            // photoId must equal the one passed to crop, since both build the small<photoId>.jpg
            // path; with the default empty photoId, the name is small.jpg.
            val photoUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().path + "/small${photoId}.jpg")
            val realFilePath = getRealFilePath(context, photoUri)
            return File(realFilePath)


        }
        return null
    }

    private fun checkNeedCrop(context: Activity, photoUri: Uri, photoId: String): File? {

        // With cropping on, the crop activity is started and null is returned now; the File
        // arrives later through the REQUESTCODELOAD branch.
        if (isNeedCrop) {
            crop(photoUri, context, photoId)
        } else {
            val realFilePath = getRealFilePath(context, photoUri)
            return realFilePath?.let { File(it) }
        }
        return null

    }
}
