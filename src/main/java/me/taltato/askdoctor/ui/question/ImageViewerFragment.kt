package me.taltato.askdoctor.ui.question

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter

import kotlinx.android.synthetic.main.image_viewer_fragment.view.*

import me.taltato.askdoctor.R
import me.taltato.askdoctor.mvp.question.ImageViewerPresenter
import me.taltato.askdoctor.mvp.question.ImageViewerView
import me.taltato.askdoctor.ui.AskDocBaseFragment

class ImageViewerFragment : AskDocBaseFragment<ImageViewerPresenter>(),
    ImageViewerView {

    /**
     * Set only by newInstance and not saved to the Bundle, so a fragment that the system re-creates
     * has it unset.
     */
    private lateinit var bitmap: Bitmap

    companion object {
        /**
         * Create the fragment through this method. The bitmap is handed over by reference, not
         * through arguments.
         */
        fun newInstance(bitmap: Bitmap): ImageViewerFragment {
            val fragment = ImageViewerFragment()
            fragment.bitmap = bitmap
            return fragment
        }
    }


    @InjectPresenter
    override lateinit var presenter: ImageViewerPresenter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().ivClose.setOnClickListener { presenter.close() }
        // The presenter gets the bitmap and shows it through showImage. A re-created fragment has
        // none, and its view state shows the image again.
        if (::bitmap.isInitialized) presenter.showImage(bitmap)
    }

    override fun showImage(drawable: Drawable) {
        requireView().ivAttachment.setImageDrawable(drawable)
    }

    override fun showImage(bitmap: Bitmap) {
        requireView().ivAttachment.setImageBitmap(bitmap)
    }

    override fun getLayoutResourceId(): Int = R.layout.image_viewer_fragment
}
