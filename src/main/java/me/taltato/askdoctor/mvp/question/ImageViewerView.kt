/*
 * View that shows an image given either as a Bitmap or as a Drawable.
 */
package me.taltato.askdoctor.mvp.question

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import ru.privino.base.mvp.BaseMvpFragmentView

interface ImageViewerView : BaseMvpFragmentView {
    fun showImage(bitmap: Bitmap)
    fun showImage(drawable: Drawable)
}
