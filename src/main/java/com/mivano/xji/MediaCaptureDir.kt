/*
 * Builds timestamped paths for new photos and videos in one app-private folder, lists and deletes
 * the media found there, and copies a file into the shared MediaStore image or video collection.
 * The new-file methods only return a path, creating the folder along the way; nothing is written
 * until a caller fills the file. Both gallery methods go through copyToMediaStore, which inserts a
 * row and then streams the file's bytes into it.
 */
package com.mivano.xji

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 作品目录：照片（.jpg）和视频（.mp4）都保存在应用私有目录 files/works 中，
 * 与 res/xml/file_paths 的 FileProvider 路径一致。
 */
object MediaCaptureDir {

    private const val FOLDER = "works"

    /**
     * mkdirs runs on every call, so the folder exists before any path is built or listed. Its
     * false result when the folder already exists is ignored.
     */
    private fun dir(context: Context): File = File(context.filesDir, FOLDER).apply { mkdirs() }

    /**
     * Locale.US keeps the digits ASCII, and the pattern turns the time 14:03:07.250 into a name
     * ending _140307_250. Two calls in the same millisecond give the same name.
     */
    private fun stamp(): String = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

    fun newPhotoFile(context: Context): File = File(dir(context), "IMG_${stamp()}.jpg")

    fun newVideoFile(context: Context): File = File(dir(context), "VID_${stamp()}.mp4")

    /** 目录中的照片和视频，最新的在前。 */
    fun listMediaFiles(context: Context): List<File> =
        dir(context).listFiles { f ->
            f.isFile && (f.name.endsWith(".jpg", true) || f.name.endsWith(".mp4", true))
        }?.sortedByDescending { it.lastModified() } ?: emptyList()

    /** 文件已不存在时返回 true。 */
    fun deleteMediaFile(context: Context, file: File): Boolean = file.delete() || !file.exists()

    /**
     * This takes the image route whatever file is passed, so the copy is registered as image/jpeg
     * under Pictures.
     */
    fun copyToPublicPicturesIfNeeded(context: Context, file: File): Uri? =
        addImageToGallery(context.contentResolver, file)

    /** 复制一份到系统相册（MediaStore 公共图片）。 */
    fun addImageToGallery(resolver: ContentResolver, file: File): Uri? =
        copyToMediaStore(
            resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", Environment.DIRECTORY_PICTURES
        )

    /** 复制一份到系统相册（MediaStore 公共视频）。 */
    fun addVideoToGallery(resolver: ContentResolver, file: File): Uri? =
        copyToMediaStore(
            resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", Environment.DIRECTORY_MOVIES
        )

    private fun copyToMediaStore(
        resolver: ContentResolver,
        collection: Uri,
        file: File,
        mime: String,
        folder: String,
    ): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH is only put from Android Q on. On older versions the XJI subfolder
                // is left out of the row.
                put(MediaStore.MediaColumns.RELATIVE_PATH, "$folder/XJI")
            }
        }
        // A failed insert returns null before any stream is opened.
        val uri = resolver.insert(collection, values) ?: return null
        // use closes both streams even when copyTo throws. That exception then reaches the caller
        // with the row already inserted.
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        return uri
    }
}
