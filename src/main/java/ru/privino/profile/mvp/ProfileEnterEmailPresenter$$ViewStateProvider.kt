/*
 * Supplies the email-entry presenter with a new view-state proxy every time getViewState is
 * called.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileEnterEmailPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileEnterEmailFragmentView$$State`()
    }
}
