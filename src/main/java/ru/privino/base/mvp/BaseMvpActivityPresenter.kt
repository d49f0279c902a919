package ru.privino.base.mvp

import com.arellomobile.mvp.MvpPresenter
import ru.privino.base.data.BaseDataLayer
import ru.terrakok.cicerone.Router

abstract class BaseMvpActivityPresenter<T : BaseMvpActivityView> : MvpPresenter<T>() {

    /**
     * Router of the tab shown now; null until the first tab is shown.
     */
    var currentTabFragmentRouter: Router? = null

    open fun getData(): BaseDataLayer? = null

    fun showLoadingIndicator(show: Boolean) {
        viewState.showLoadingIndicator(show)
    }
}
