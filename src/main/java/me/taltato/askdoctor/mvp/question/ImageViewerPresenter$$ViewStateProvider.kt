/*
 * Supplies Moxy with a new ImageViewerView$$State so image calls are queued and replayed.
 */
package me.taltato.askdoctor.mvp.question

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ImageViewerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ImageViewerView$$State`()
}
