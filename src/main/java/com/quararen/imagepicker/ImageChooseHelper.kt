package com.quararen.imagepicker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.quararen.ut.AppCache
import com.quararen.ut.constans.FileConstants
import java.io.File

/**
 * 拍照、相册、裁剪、录像的 Intent 与输出路径
 */
object ImageChooseHelper {

    /** 拍照输出的图片路径 */
    fun createImagePath(): String = newPicturePath("IMG_")

    /** 裁剪输出的图片路径 */
    fun outputPath(): String = newPicturePath("CROP_")

    /** 应用的 FileProvider（清单中 authorities 为 包名.fileprovider） */
    fun fileProviderAuthority(): String = AppCache.getContext().packageName + ".fileprovider"

    fun compressOptions(): ImageCompression.Options = ImageCompression.Options()

    fun cameraIntent(context: Context, imagePath: String): Intent {
        val uri = FileProvider.getUriForFile(context, fileProviderAuthority(), File(imagePath))
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    fun galleryIntent(): Intent =
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUriUtil.ContentType.image.mimeType)

    fun cropIntent(context: Context, source: Uri, size: Size, outputPath: String): Intent {
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(source, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            .putExtra("crop", "true")
            .putExtra("scale", true)
            .putExtra("return-data", false)
            .putExtra("outputFormat", "JPEG")
            .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(outputPath)))
        if (size.aspectX > 0 && size.aspectY > 0) {
            intent.putExtra("aspectX", size.aspectX)
                .putExtra("aspectY", size.aspectY)
        }
        return intent
    }

    fun videoCaptureIntent(context: Context): Intent =
        Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)

    private fun newPicturePath(prefix: String): String {
        val file = File(FileConstants.KEY_PICTURE_PATH + prefix + System.currentTimeMillis() + ".jpg")
        file.parentFile?.mkdirs()
        return file.absolutePath
    }
}
