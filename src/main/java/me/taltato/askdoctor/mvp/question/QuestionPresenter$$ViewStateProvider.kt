/*
 * Supplies Moxy with a new QuestionView$$State so question-screen calls are queued and replayed.
 */
package me.taltato.askdoctor.mvp.question

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `QuestionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `QuestionView$$State`()
}
