package me.taltato.askdoctor.mvp.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by its class name
class `MainActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
	/**
	 * Each call returns a fresh, empty state object for a new presenter.
	 */
	override fun getViewState(): MvpViewState<out MvpView> {
		return `MainActivityView$$State`()
	}
}
