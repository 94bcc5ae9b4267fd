/*
 * Lets the user record a video or pick one from the gallery, then gathers its path, a JPEG
 * thumbnail, its size, duration and MIME type into a MediaParams for a MediaCallback. showChooser
 * stores the callback and shows the same bottom sheet the image picker uses. fromCamera and
 * openGallery request permissions and start an activity for a result. The host forwards results to
 * onActivityResult, which resolves the Uri and runs extractVideoParams on an RxJava io thread,
 * then delivers on the main thread. Any failure along that path ends with no callback.
 */
package com.quararen.imagepicker

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.AppUtil
import com.quararen.ut.BitmapUtils
import com.quararen.ut.FileUtil
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.RequestCodeCreator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference

class VideoPickHelper(activity: FragmentActivity) {
    private var activityRef: WeakReference<FragmentActivity> = WeakReference(activity)
    private val permissionHelper = PermissionHelper(activity)
    private var callback: MediaCallback<MediaParams>? = null

    companion object {
        /**
         * Public, so code outside this class can compare results against these codes.
         */
        val requestCodeVideo = RequestCodeCreator.generate()
        val requestCodeCamera = RequestCodeCreator.generate()
    }

    /**
     * Same layout and handling as the image chooser: view1 records, view2 opens the gallery and
     * view3 only closes the sheet. The activity must still exist, because the reference is
     * dereferenced with !!.
     */
    fun showChooser(callback: MediaCallback<MediaParams>) {
        this.callback = callback

        val bottomDialog = Dialog(activityRef.get()!!, R.style.BottomViewWhiteMask)
        val view = LayoutInflater.from(activityRef.get()!!)
            .inflate(R.layout.dialog_choose_pic, null)
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setContentView(view);
        bottomDialog.show()
        val listener: View.OnClickListener = View.OnClickListener { view ->
            bottomDialog.dismiss()
            when (view.id) {
                R.id.view1 -> fromCamera()
                R.id.view2 -> openGallery()
                else -> Unit
            }
        }
        view.findViewById<TextView>(R.id.view1)
            ?.setOnClickListener(listener);
        view.findViewById<TextView>(R.id.view2)
            ?.setOnClickListener(listener);
        view.findViewById<TextView>(R.id.view3)
            ?.setOnClickListener(listener);
        val dialogWindow: Window = bottomDialog.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM
        val dialogWindow1: Window = bottomDialog.window!!
        dialogWindow1.attributes = lp
    }

    private fun fromCamera() {
        // Needs both storage and camera; the capture intent comes from ImageChooseHelper and its
        // result returns under requestCodeCamera.
        val ctx = activityRef.get() ?: return
        val permissions = mutableMapOf<String, String>()
        permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] = getAppNamedString(ctx, R.string.permissions_denied_tips_storage)
        permissions[Manifest.permission.CAMERA] = getAppNamedString(ctx, R.string.permissions_denied_tips_camera)
        permissionHelper.requestPermissions(
            permissions,
            object : PermissionCallback() {
                override fun onGranted() {
                    val intent: Intent = ImageChooseHelper.videoCaptureIntent(ctx)
                    ctx.startActivityForResult(intent, requestCodeCamera)
                }
            })

    }

    private fun openGallery() {
        val ctx = activityRef.get() ?: return
        // Only read access is requested here, paired with the storage denial message.
        val permissions = mapOf(Pair(Manifest.permission.READ_EXTERNAL_STORAGE, getAppNamedString(ctx, R.string.permissions_denied_tips_storage)))
        permissionHelper.requestPermissions(
            permissions,
            object : PermissionCallback() {
                override fun onGranted() {
                    // On ROMs flagged by OsInfoUtil.isSpecialRom, the system picker is always
                    // opened through ACTION_PICK on the external video collection.
                    if (OsInfoUtil.isSpecialRom()) {
                        val getIntent: Intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                        // setDataAndType sets both fields at once; calling setData and then
                        // setType would clear the data again.
                        getIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUriUtil.videoMimeType())
                        val intent = Intent.createChooser(getIntent, "选择要上传的视频")
                        activityRef.get()?.startActivityForResult(intent, requestCodeVideo)
                    } else {
                        var intent: Intent = Intent()
                        // Below KitKat, a generic content request filtered by the video MIME type
                        // is used. From KitKat on, the same ACTION_PICK as the special-ROM branch
                        // is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            intent.action = Intent.ACTION_GET_CONTENT
                            intent.type = ContentUriUtil.videoMimeType()
                        } else {
                            intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUriUtil.videoMimeType())
                        }
                        activityRef.get()?.startActivityForResult(Intent.createChooser(intent, "选择要上传的视频"), requestCodeVideo)
                    }
                }
            })
    }

    private fun getAppNamedString(context: Context, resId: Int): String {
        return context.getString(resId, AppUtil.getAppName(context))
    }

    /**
     * Handles any OK result that carries an Intent, whichever of the two request codes started it.
     * It returns nothing, so the caller cannot tell whether the result was used.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || null == data) {
            return
        }

        val ctx = activityRef.get() ?: return

        Observable.just(data.data)
            .map {
                // A Uri that resolves to no file, or parameters that come back null, become an
                // error. The error handler then runs and the callback is skipped.
                ContentUriUtil.getRealPath(ctx, it, ContentUriUtil.ContentType.video)?.let { filePath -> extractVideoParams(filePath) }
                    ?: throw Exception("获取视频资源失败")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback?.onResult(it)
            }, {
                // errors are ignored
            })
    }

    /**
     * Returns null for a null or empty path and for any exception, including a missing duration or
     * a MIME type that is null when one is needed. Otherwise it saves a frame from near the start
     * as a JPEG named by the current time in milliseconds, and reads the duration in milliseconds,
     * the file size and the MIME type. A file whose name has no extension is first copied into the
     * thumbnail folder under a new name, and MediaParams then gets that copy's path.
     */
    @WorkerThread
    fun extractVideoParams(videoPath: String?): MediaParams? {
        if (TextUtils.isEmpty(videoPath)) {
            return null
        }
        val media = MediaMetadataRetriever()
        try {
            val file = File(videoPath)
            media.setDataSource(videoPath)

            //获取视频封面
            val videoThumb = media.getFrameAtTime(3L) // unit in microsecond
            val videoThumbPath = FileConstants.KEY_PICTURE_PATH +
                    System.currentTimeMillis() + ".jpeg"
            BitmapUtils.saveBitmap(videoThumb, videoThumbPath)

            //获取视频时长,这里返回的是字符串，需要转换成long类型
            val duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()

            //获取视频文件大小
            val videoSize = FileUtil.getFileSize(file)

            //获取视频格式
            var mimeType = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            val originName = file.name
            var path = videoPath
            if (!originName.contains(".")) {
                // The extension is the MIME subtype after the slash: a file named clip with
                // video/mp4 becomes clip.mp4 under KEY_PICTURE_PATH.
                path = FileConstants.KEY_PICTURE_PATH + file.name + "." + mimeType!!.substring(mimeType.indexOf("/") + 1)
                val dstFile = FileUtil.createFile(path)
                if (dstFile != null) {
                    file.copyTo(dstFile, true)
                }
            }

            val mediaParams = MediaParams(path, videoThumbPath, videoSize, duration, mimeType)
            return mediaParams
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Runs on every exit, including the null return from the catch block, so the retriever
            // is released each time.
            media.release()
        }
    }
}
