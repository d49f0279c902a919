/*
 * Holds a named image kept in memory as an Android Bitmap.
 */
package me.taltato.askdoctor.models

import android.graphics.Bitmap

data class Attachment(
    val name: String,
    val pic: Bitmap
)
