/*
 * Runs a ViewPager of intro pages for a StartJourneyView. Assigning viewPager builds the adapter
 * from fragmentManager, hooks a page listener and rewinds to page 0. Swipes, onNext and onBack all
 * reach currentPage only through that listener, which then pushes the index to the view with
 * updateFlow. fragmentManager must be set before viewPager, and viewPager before isLastPageShowing
 * is read, since both lateinit fields throw if read first. onReady leaves the intro by marking it
 * watched and asking MainActivity's presenter to open the feed.
 */
package me.taltato.askdoctor.mvp.startjourney

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.arellomobile.mvp.InjectViewState

import me.taltato.askdoctor.data.AskDoctorDataLayer
import me.taltato.askdoctor.mvp.base.AskDoctorFragmentPresenter
import me.taltato.askdoctor.ui.MainActivity
import me.taltato.askdoctor.ui.intro.IntroScreensViewPagerAdapter

@InjectViewState
class IntroScreensPresenter : AskDoctorFragmentPresenter<StartJourneyView>() {

    lateinit var fragmentManager: FragmentManager

    var currentPage = 0
        private set

    lateinit var adapter: IntroScreensViewPagerAdapter


    var viewPager: ViewPager? = null
        set(viewPager) {
            field = viewPager
            // A new adapter is built on each assignment, even a null one, so isLastPageShowing
            // counts pages from the latest adapter.
            adapter = IntroScreensViewPagerAdapter(fragmentManager)

            // After setup, this listener is the only writer of currentPage, and each assigned
            // pager gets its own listener.
            viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    currentPage = position
                    viewState.updateFlow(currentPage)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
            viewPager?.adapter = adapter
            // currentPage is reset with the pager, so a reused presenter reports page 0 too.
            viewPager?.currentItem = 0
            currentPage = 0
            viewState.updateFlow(currentPage)
        }


    val isLastPageShowing: Boolean
        get() = currentPage == adapter.TOTALPAGES - 1

    val isFirstPage: Boolean
        get() = currentPage == 0


    /**
     * Only the pager moves here; currentPage follows through onPageSelected. With three pages, a
     * call at index 2 leaves the pager where it is.
     */
    fun onNext() {
        viewPager?.currentItem?.let {
            if (it < adapter.TOTALPAGES - 1) {
                viewPager?.currentItem = viewPager!!.currentItem + 1
            }
        }
    }

    fun onReady(activity: MainActivity?) {
        AskDoctorDataLayer.setIntroWatched()
        activity?.presenter?.openFeed()
    }

    fun onTvBackClick(activity: MainActivity?) {
        // Pages 0 to 3 leave the intro at once; from page 4 on, a tap steps back one page instead.
        if (currentPage < 4) {
            onReady(activity)
        } else {
            onBack()
        }
    }

    fun onBack() {
        if (viewPager != null && viewPager!!.currentItem > 0) {
            viewPager!!.currentItem = viewPager!!.currentItem - 1
        }
    }


}
