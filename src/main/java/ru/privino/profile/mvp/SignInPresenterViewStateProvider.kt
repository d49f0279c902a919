/*
 * Supplies the view state for SignInPresenter by returning a new SignInFragmentView$$State on each
 * call.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `SignInPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SignInFragmentView$$State`()
    }
}
