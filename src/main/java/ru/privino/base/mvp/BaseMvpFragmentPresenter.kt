package ru.privino.base.mvp

import com.arellomobile.mvp.MvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ru.privino.base.data.BaseDataLayer
import ru.terrakok.cicerone.Router

/**
 * Screen-wide calls (errors, loading, back, tabs, bars) go to the activity presenter registered in
 * the data layer.
 */
abstract class BaseMvpFragmentPresenter<T : BaseMvpFragmentView> : MvpPresenter<T>() {

    /**
     * Router of the tab that hosts the screen, set by the fragment before the view attaches.
     */
    lateinit var router: Router

    val compositeDisposable = CompositeDisposable()

    open val data: BaseDataLayer? = null

    private val activityView get() = data?.activityPresenter?.viewState

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        init()
    }

    open fun init() {
    }

    /**
     * Called when the screen is shown while its data layer marks it for update; clears the mark.
     */
    open fun updateData(screenName: String) {
        data?.isUpdated(screenName)
    }

    fun showError(e: Throwable) {
        // May be called from a worker thread, the view only on the main one.
        AndroidSchedulers.mainThread().scheduleDirect {
            activityView?.showError(e.message ?: e.toString())
        }
    }

    open fun showLoadingIndicator(show: Boolean) {
        activityView?.showLoadingIndicator(show)
    }

    fun backPressed() {
        activityView?.backPressed()
    }

    fun selectTab(tab: Int) {
        activityView?.selectTab(tab)
    }

    fun showBottomNavigation(show: Boolean) {
        activityView?.showBottomNavigation(show)
    }

    fun setStatusBarTransparent(transparent: Boolean) {
        activityView?.setStatusBarTransparent(transparent)
    }

    fun setStatusBarLightIconsColor(light: Boolean) {
        activityView?.setStatusBarLightIconsColor(light)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }
}
