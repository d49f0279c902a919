package ru.privino.base.utils

import android.content.Context

import java.io.File
import java.security.MessageDigest
import java.util.UUID

class Installation {

    /**
     * A random id made on first call and kept in the app's files, so it stays the same until the
     * app is reinstalled or its data cleared.
     */
    fun id(context: Context): String? {
        val file = File(context.filesDir, "INSTALLATION")
        // Written only when the file is missing, so later calls read back the same id.
        if (!file.exists()) file.writeText(UUID.randomUUID().toString())
        return file.readText()
    }

    /**
     * SHA-1 of the string's UTF-8 bytes as 40 lower-case hex digits.
     */
    fun getSha1Hex(clearString: String): String? =
            MessageDigest.getInstance("SHA-1").digest(clearString.toByteArray(Charsets.UTF_8))
                    .joinToString("") { String.format("%02x", it) }
}
