/*
 * Cuts a Picasso-loaded bitmap to the shape of a drawable mask and tints it with a colour
 * resource. transform draws the mask, stretched to the source's size, into a new ARGB_8888 bitmap.
 * It then paints the source over it, so only pixels where the mask has alpha survive.
 * getMaskDrawable resolves the mask and fails on an unknown id. key names the mask resource, so
 * Picasso caches results per mask.
 */
package ru.privino.base.utils.picasso

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat

import com.squareup.picasso.Transformation

import ru.privino.base.R

class MaskTransformationWithOverlay(private val context: Context, @DrawableRes private val mMaskId: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val mask = getMaskDrawable(context, mMaskId)
        val canvas = Canvas(bitmap)
        mask.setBounds(0, 0, width, height)
        mask.draw(canvas)
        val paint = Paint()
        // SRC_IN keeps the source's colour but the mask's alpha, so the mask must already be on
        // the canvas.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // SRC_ATOP lays the colour over each source pixel while keeping that pixel's alpha.
        paint.colorFilter = PorterDuffColorFilter(context.resources.getColor(R.color.textSubstrateBlack30), PorterDuff.Mode.SRC_ATOP)
        canvas.drawBitmap(source, 0f, 0f, paint)
        // Picasso expects the input to be recycled when a different bitmap is returned.
        source.recycle()
        return bitmap
    }

    override fun key(): String {
        return "MaskTransformation(maskId=" + context.resources.getResourceEntryName(mMaskId) + ")"
    }

    fun getMaskDrawable(@NonNull context: Context, @DrawableRes maskId: Int): Drawable {
        val maskDrawable = ContextCompat.getDrawable(context, maskId)
        requireNotNull(maskDrawable) { "maskId is invalid" }
        return maskDrawable
    }
}
