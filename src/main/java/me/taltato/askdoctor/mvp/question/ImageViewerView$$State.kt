/*
 * Moxy view state for the image viewer, with one command per showImage overload. Each call is
 * recorded in mViewCommands and then forwarded to every attached view. With AddToEndStrategy every
 * shown image stays queued, so each command keeps its Bitmap or Drawable referenced while it
 * remains in the queue.
 */
package me.taltato.askdoctor.mvp.question

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `ImageViewerView$$State` : MvpViewState<ImageViewerView>(), ImageViewerView {
    override fun showImage(drawable: Drawable) {
        val command = ShowImageCommand(drawable)
        mViewCommands.beforeApply(command)
        // With no view attached the command is only recorded; replay on attach delivers it later.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showImage(drawable)
        }
        mViewCommands.afterApply(command)
    }

    override fun showImage(bitmap: Bitmap) {
        val command = ShowImage1Command(bitmap)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showImage(bitmap)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowImageCommand(val drawable: Drawable) :
            ViewCommand<ImageViewerView>("showImage", AddToEndStrategy::class.java) {
        override fun apply(view: ImageViewerView) {
            view.showImage(drawable)
        }
    }

    /**
     * Command for the Bitmap overload. It shares the "showImage" tag with ShowImageCommand but is
     * a separate class, so replay calls the matching overload.
     */
    inner class ShowImage1Command(val bitmap: Bitmap) :
            ViewCommand<ImageViewerView>("showImage", AddToEndStrategy::class.java) {
        override fun apply(view: ImageViewerView) {
            view.showImage(bitmap)
        }
    }
}
