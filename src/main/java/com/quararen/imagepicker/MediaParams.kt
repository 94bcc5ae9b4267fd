package com.quararen.imagepicker

/**
 * 选取的视频：文件路径、封面图路径、文件大小（字节）、时长（毫秒）、格式
 */
data class MediaParams(
    val path: String?,
    val thumbPath: String?,
    val size: Long,
    val duration: Long,
    val mimeType: String?
)
