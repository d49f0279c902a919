/*
 * Hands the library a new StartJourneyView$$State on each getViewState call, so
 * IntroScreensPresenter gets a view state that queues view commands.
 */
package me.taltato.askdoctor.mvp.startjourney

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `IntroScreensPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `StartJourneyView$$State`()
    }
}
