/*
 * Gives the restore presenter a ProfilePasswordRestoreFragmentView$$State, so its successRestore
 * calls are queued for views.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfilePasswordRestorePresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `ProfilePasswordRestoreFragmentView$$State`()
	}
}
