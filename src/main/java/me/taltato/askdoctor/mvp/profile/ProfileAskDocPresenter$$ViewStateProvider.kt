/*
 * Supplies Moxy with a new ProfileAskDocView$$State each time the presenter needs a view state to
 * queue and replay its view commands.
 */
package me.taltato.askdoctor.mvp.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileAskDocPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ProfileAskDocView$$State`()
}
