/*
 * Supplies the edit presenter with a new view-state proxy every time getViewState is called.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileEditPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileEditFragmentView$$State`()
    }
}
