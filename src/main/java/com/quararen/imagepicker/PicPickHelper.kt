/*
 * Shows a bottom sheet for taking a photo or choosing one from the gallery, optionally crops it to
 * a Size ratio, compresses it with ImageCompression and passes the resulting path to a
 * MediaCallback. showChooser, or setSize and setCallback, set the shared size and callback.
 * fromCamera and openGallery then request permissions and start an activity for a result. The host
 * must forward results to onActivityResult on this same instance, because imagePath and outputPath
 * carry the files from a launch to its result.
 */
package com.quararen.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.core.content.FileProvider
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.AppUtil
import com.quararen.ut.helper.RequestCodeCreator
import java.io.File
import java.lang.ref.WeakReference

class PicPickHelper(activity: FragmentActivity) {
    private val activityWeakReference: WeakReference<FragmentActivity> = WeakReference(activity)
    private val permissionHelper = PermissionHelper(activity)
    /**
     * Receives the final compressed path; when null, the work still runs and its result is
     * dropped.
     */
    private var callback: MediaCallback<String>? = null
    /**
     * Camera output file, set right before the camera starts and read back when its result
     * arrives.
     */
    private var imagePath: String? = null
    /**
     * Where the crop activity writes its image; it is compressed once the crop result returns.
     */
    private var outputPath: String? = null
    /**
     * Defaults to Square, so calling fromCamera or openGallery without setSize ends in a 1:1 crop.
     */
    private var size: Size = Size.Square

    companion object {
        /**
         * Generated once per class load and shared by all instances; onActivityResult compares
         * against them to tell gallery, camera and crop results apart.
         */
        private val requestCodeChooseLocal = RequestCodeCreator.generate()
        private val requestCodeCamera = RequestCodeCreator.generate()
        private val requestCodeCrop = RequestCodeCreator.generate()
    }

    /**
     * Stores size and callback before showing the sheet so later result handling uses them. In the
     * sheet, view1 starts the camera, view2 the gallery and view3 only closes it. The activity
     * must still exist, since the reference is dereferenced with !!.
     */
    @Suppress("NAME_SHADOWING")
    fun showChooser(size: Size, callback: MediaCallback<String>?) {
        this.size = size
        this.callback = callback
        //点击弹窗选择Dialog
        val bottomDialog = Dialog(activityWeakReference.get()!!, R.style.BottomViewWhiteMask)
        val view = LayoutInflater.from(activityWeakReference.get()!!)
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
        // Window attributes are changed after show() so the sheet spans the full width and sits at
        // the bottom edge.
        val dialogWindow: Window = bottomDialog.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM
        val dialogWindow1: Window = bottomDialog.window!!
        dialogWindow1.attributes = lp
    }

    fun setSize(size: Size) {
        this.size = size
    }

    fun setCallback(callback: MediaCallback<String>?) {
        this.callback = callback
    }

    fun fromCamera() {
        // If the activity is gone nothing happens; otherwise storage and camera are requested
        // together, each with a denial message that includes the app name.
        activityWeakReference.get()?.also { ctx ->
            val permissions = mutableMapOf<String, String>()
            permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] = getAppNamedString(ctx, R.string.permissions_denied_tips_storage)
            permissions[Manifest.permission.CAMERA] = getAppNamedString(ctx, R.string.permissions_denied_tips_camera)
            permissionHelper.requestPermissions(
                permissions,
                object : PermissionCallback() {
                    override fun onGranted() {
                        // A fresh path per shot replaces any earlier one, so only the latest
                        // capture is processed.
                        imagePath = ImageChooseHelper.createImagePath()
                        ctx.startActivityForResult(ImageChooseHelper.cameraIntent(ctx, imagePath!!), requestCodeCamera)
                    }
                })
        }
    }

    private fun getAppNamedString(context: Context, resId: Int): String {
        return context.getString(resId, AppUtil.getAppName(context))
    }

    fun openGallery() {
        permissionHelper.requestPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            object : PermissionCallback() {
                override fun onGranted() {
                    // The activity is looked up again at grant time, since the permission prompt
                    // may outlive it.
                    activityWeakReference.get()?.startActivityForResult(ImageChooseHelper.galleryIntent(), requestCodeChooseLocal)
                }
            }
        )
    }

    /**
     * Returns true whenever the result is OK and the code is one of the three above, even if
     * nothing reaches the callback, so the caller can route other results elsewhere. A cancelled
     * result returns false even for these codes.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) {
            return false
        }

        val ctx = activityWeakReference.get() ?: return false

        if (requestCode == requestCodeChooseLocal) {
            // A gallery result without a Uri is logged and still counted as handled; the callback
            // is not called.
            if (data?.data == null) {
                LogUtil.e("REQUEST_CODE_CHOOSE_LOCAL data.getData() is null")
                return true
            }

            when (size) {
                // Origin keeps the whole image: the Uri is resolved to a file path and compressed.
                // If no path resolves, nothing is delivered.
                Size.Origin -> {
                    val filePath = ContentUriUtil.getRealPath(ctx, data.data!!, ContentUriUtil.ContentType.image)
                    if (filePath != null) {
                        ImageCompression(activityWeakReference.get()!!)
                            .setOptions(ImageChooseHelper.compressOptions())
                            .setCallback(object : MediaCallback<String> {
                                override fun onResult(path: String?) {
                                    callback?.onResult(path)
                                }
                            })
                            .execute(filePath)
                    }
                }
                else -> {
                    // Any other Size goes through the crop activity; its result comes back under
                    // requestCodeCrop.
                    outputPath = ImageChooseHelper.outputPath()
                    ctx.startActivityForResult(ImageChooseHelper.cropIntent(ctx, data.data!!, size, outputPath!!), requestCodeCrop)
                }
            }
            return true
        }

        if (requestCode == requestCodeCamera) {
            when (size) {
                Size.Origin -> {
                    ImageCompression(ctx)
                        .setOptions(ImageChooseHelper.compressOptions())
                        .setCallback(object : MediaCallback<String> {
                            override fun onResult(path: String?) {
                                callback?.onResult(path)
                            }
                        })
                        .execute(imagePath)
                }
                else -> {
                    val imageUri: Uri = FileProvider.getUriForFile(ctx, ImageChooseHelper.fileProviderAuthority(), File(imagePath!!));
                    outputPath = ImageChooseHelper.outputPath()
                    ctx.startActivityForResult(ImageChooseHelper.cropIntent(ctx, imageUri, size, outputPath!!), requestCodeCrop)
                }
            }
            return true
        }

        if (requestCode == requestCodeCrop) {
            // Last step of both cropping flows: the file the crop wrote to outputPath is
            // compressed and passed on.
            ImageCompression(ctx)
                .setOptions(ImageChooseHelper.compressOptions())
                .setCallback(object : MediaCallback<String> {
                    override fun onResult(path: String?) {
                        callback?.onResult(path)
                    }
                })
                .execute(outputPath)
            return true
        }
        return false
    }
}
