/*
 * Returns a new PieceJourneyView$$State on each getViewState call; because that view declares no
 * methods, the state has no commands to record.
 */
package me.taltato.askdoctor.mvp.startjourney

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `PieceJourneyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PieceJourneyView$$State`()
    }
}
