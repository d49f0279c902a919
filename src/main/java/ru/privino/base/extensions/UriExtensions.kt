package ru.privino.base.extensions

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

import java.io.File

import ru.privino.base.utils.FileUtils

/**
 * A readable file path for the uri: the file of a file uri, the local file behind a content uri,
 * or else a copy of the content in the cache directory; null when the content can't be opened.
 */
fun Uri.getPathString(context: Context): String? {
    if (scheme == null || scheme == ContentResolver.SCHEME_FILE) return path
    val localPath = try {
        context.contentResolver.query(this, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    } catch (e: IllegalArgumentException) {
        // The provider has no data column: its content is not a plain local file.
        null
    }
    if (localPath != null && File(localPath).canRead()) return localPath
    val copy = File(context.cacheDir, FileUtils().getFileDetailFromUri(context, this)?.fileName ?: lastPathSegment ?: "picked")
    context.contentResolver.openInputStream(this)?.use { input -> copy.outputStream().use { input.copyTo(it) } } ?: return null
    return copy.absolutePath
}
