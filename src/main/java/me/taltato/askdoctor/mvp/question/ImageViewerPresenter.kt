/*
 * Presenter for the image viewer: showImage passes a bitmap to the view state, and close delegates
 * to the base backPressed.
 */
package me.taltato.askdoctor.mvp.question

import android.graphics.Bitmap

import com.arellomobile.mvp.InjectViewState

import me.taltato.askdoctor.mvp.base.AskDoctorFragmentPresenter

@InjectViewState
class ImageViewerPresenter : AskDoctorFragmentPresenter<ImageViewerView>() {

    fun showImage(bitmap: Bitmap) {
        viewState.showImage(bitmap)
    }

    fun close() {
        backPressed()
    }

}
