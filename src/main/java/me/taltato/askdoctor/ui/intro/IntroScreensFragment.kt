/*
 * Drives the intro pager screen. It hands the presenter this fragment's child fragment manager and
 * pager, and forwards the three button taps to it. It shows or hides the skip/back, go-on and
 * ready buttons when the presenter reports a page or a completion state. The view callbacks call
 * requireView(), so they must run while the view exists.
 */
package me.taltato.askdoctor.ui.intro

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.isGone
import androidx.viewpager.widget.ViewPager

import com.arellomobile.mvp.presenter.InjectPresenter

import me.taltato.askdoctor.R
import me.taltato.askdoctor.mvp.startjourney.IntroScreensPresenter
import me.taltato.askdoctor.mvp.startjourney.StartJourneyView
import me.taltato.askdoctor.ui.AskDocBaseFragment
import me.taltato.askdoctor.ui.MainActivity

/**
 * Hosts the intro pager. The presenter decides which buttons show, through updateFlow and
 * onPageCompletionReady.
 */
class IntroScreensFragment() : AskDocBaseFragment<IntroScreensPresenter>(), StartJourneyView {
    @InjectPresenter
    override lateinit var presenter: IntroScreensPresenter

    override fun getLayoutResourceId(): Int {
        return R.layout.startjourney_fragment
    }

    override fun onShow() {
        super.onShow()
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(true)
        presenter.showBottomNavigation(false)
    }


    /**
     * The presenter's last-page flag picks the button: the ready button on the last page, the
     * go-on button elsewhere. The other buttons keep what updateFlow set.
     */
    override fun onPageCompletionReady(ready: Boolean) {
        if (presenter.isLastPageShowing)
            requireView().findViewById<TextView>(R.id.tvReady).isGone = !ready
        else
            requireView().findViewById<TextView>(R.id.tvGoOn).isGone = !ready
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child manager is used because the pages are fragments nested inside this one.
        presenter.fragmentManager = childFragmentManager
        presenter.viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // Each tap handler casts the host activity to MainActivity, so hosting this fragment in
        // any other activity throws on click.
        requireView().findViewById<TextView>(R.id.tvReady).setOnClickListener {
            presenter.onReady(activity as MainActivity)
        }
        requireView().findViewById<TextView>(R.id.tvGoOn).setOnClickListener {
            presenter.onNext()
        }
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            presenter.onTvBackClick(activity as MainActivity)
        }
    }

    override fun updateFlow(pageNum: Int) {
        // Example: pageNum 1 gives skip-all text, with go-on and back visible and ready hidden;
        // pageNum 4 or more gives go-back text.
        requireView().findViewById<TextView>(R.id.tvBack).text = getString(if (pageNum < 4)
            R.string.skip_all else R.string.go_back)
        // Page 2 shows only the "ready" button; other pages show "go on" and "back"
        requireView().findViewById<TextView>(R.id.tvGoOn).isGone = (pageNum == 2)
        requireView().findViewById<TextView>(R.id.tvReady).isGone = (pageNum != 2)
        requireView().findViewById<TextView>(R.id.tvBack).isGone = (pageNum == 2)
    }
}
