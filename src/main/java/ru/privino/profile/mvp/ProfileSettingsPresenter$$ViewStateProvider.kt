/*
 * Gives the settings presenter a BaseMvpFragmentView$$State as view state, matching the base view
 * type it declares.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

import ru.privino.base.mvp.`BaseMvpFragmentView$$State`

class `ProfileSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `BaseMvpFragmentView$$State`()
	}
}
