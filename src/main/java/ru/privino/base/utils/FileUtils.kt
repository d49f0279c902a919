package ru.privino.base.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

import java.io.File

class FileUtils {

    class FileDetail(val fileName: String)

    /**
     * The name of a file uri's file, or the display name a content provider gives; null when
     * neither is known.
     */
    fun getFileDetailFromUri(context: Context, uri: Uri): FileDetail? {
        /**
         * A file uri's name is its last path segment; no provider is queried.
         */
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path?.let { FileDetail(File(it).name) }
        /**
         * No cursor, no row or a null name each end in null; use closes the cursor.
         */
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0)?.let { return FileDetail(it) }
        }
        return null
    }
}
