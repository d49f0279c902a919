/*
 * Supplies the entry presenter's view-state proxy, taken from the ProfileEnterView$$State class in
 * another package.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

import me.taltato.askdoctor.mvp.profile.`ProfileEnterView$$State`

class `ProfileEnterPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileEnterView$$State`()
    }
}
