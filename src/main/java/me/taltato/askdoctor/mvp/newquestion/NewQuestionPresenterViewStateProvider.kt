/*
 * Supplies the view state for NewQuestionPresenter: every getViewState call returns a fresh
 * NewQuestionView$$State with no queued commands.
 */
package me.taltato.askdoctor.mvp.newquestion

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `NewQuestionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NewQuestionView$$State`()
    }
}
