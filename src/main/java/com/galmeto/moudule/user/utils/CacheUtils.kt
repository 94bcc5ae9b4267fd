/*
 * Sums the sizes of three cache folders, turns that total into a display string, and deletes the
 * same three folders; calculateTotalSize feeds formatCacheSize.
 */
package com.galmeto.moudule.user.utils

import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.ext.floatFormat
import java.io.File

class CacheUtils {

    fun calculateTotalSize(): Long {
        //獲取文件夾大小
        return FileUtil.getFolderSize(FileConstants.CACHE_DIR) +
                FileUtil.getFolderSize(FileConstants.CACHE_TEMP_DIR) +
                FileUtil.getFolderSize(FileConstants.CACHE_DATA_DIR)
    }

    fun formatCacheSize(): String {
        val totalSize = calculateTotalSize()
        if (totalSize > 1024) {
            return (totalSize / 1024).toDouble().floatFormat(2).toString() + "MB"
        }
        return totalSize.toString() + "KB"
    }

    fun clearCache(){
        //删除文件夹
        FileUtil.deleteFolder(File(FileConstants.CACHE_DIR))
        FileUtil.deleteFolder(File(FileConstants.CACHE_TEMP_DIR))
        FileUtil.deleteFolder(File(FileConstants.CACHE_DATA_DIR))
    }

}
