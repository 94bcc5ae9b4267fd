package com.quararen.imagepicker

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File

/**
 * 把选取结果的 Uri 转成本地文件路径
 */
object ContentUriUtil {

    enum class ContentType(val mimeType: String) {
        image("image/*"),
        video("video/*")
    }

    fun videoMimeType(): String = ContentType.video.mimeType

    /**
     * @return 文件路径；Uri 不能直接对应文件时（如其它应用的 content://）复制到缓存目录后返回副本路径，失败返回 null
     */
    fun getRealPath(context: Context, uri: Uri?, type: ContentType): String? {
        if (uri == null) {
            return null
        }
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        var path: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":")
            when (uri.authority) {
                "com.android.externalstorage.documents" -> if ("primary".equals(split[0], ignoreCase = true) && split.size > 1) {
                    path = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
                "com.android.providers.downloads.documents" -> if (docId.startsWith("raw:")) {
                    path = docId.substring(4)
                } else {
                    docId.toLongOrNull()?.let {
                        path = queryData(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                    }
                }
                "com.android.providers.media.documents" -> if (split.size > 1) {
                    val contentUri = if (type == ContentType.video || split[0] == "video")
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    path = queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", arrayOf(split[1]))
                }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            path = queryData(context, uri, null, null)
        }
        if (path != null && File(path!!).canRead()) {
            return path
        }
        return copyToCache(context, uri, type)
    }

    @Suppress("DEPRECATION")
    private fun queryData(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun copyToCache(context: Context, uri: Uri, type: ContentType): String? {
        return try {
            val extension = context.contentResolver.getType(uri)?.substringAfter('/', "")
                ?.takeIf { it.isNotEmpty() && it != "*" } ?: if (type == ContentType.video) "mp4" else "jpg"
            val dir = File(context.cacheDir, "picked").apply { mkdirs() }
            val file = File(dir, "${type.name}_${System.currentTimeMillis()}.$extension")
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { ins -> file.outputStream().use { ins.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
