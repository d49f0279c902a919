/*
 * Tells the Moxy library how to supply ImageViewerFragment's presenter property. A single LOCAL,
 * untagged PresenterField builds a fresh ImageViewerPresenter on request, and bind stores the
 * instance back into the fragment.
 */
package me.taltato.askdoctor.ui.question

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

import me.taltato.askdoctor.mvp.question.ImageViewerPresenter

class `ImageViewerFragment$$PresentersBinder` : PresenterBinder<ImageViewerFragment>() {
    inner class presenterBinder : PresenterField<ImageViewerFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ImageViewerPresenter::class.java
    ) {

        override fun bind(fragment: ImageViewerFragment, presenter: MvpPresenter<*>) {
            // The cast matches the ImageViewerPresenter class that the field declares.
            fragment.presenter = presenter as ImageViewerPresenter
        }

        override fun providePresenter(delegateTag: ImageViewerFragment): MvpPresenter<*> =
            ImageViewerPresenter()
    }

    override fun getPresenterFields(): List<PresenterField<ImageViewerFragment>> {
        // A new single-element list is returned on every call.
        return ArrayList<PresenterField<ImageViewerFragment>>().apply {
            add(presenterBinder())
        }
    }
}
