/*
 * Supplies the view state for PopularPresenter, creating a new PopularView$$State on each
 * getViewState call.
 */
package me.taltato.askdoctor.mvp.popular

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PopularPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PopularView$$State`()
    }
}
