/*
 * Offers the start screen one action: replacing the current screen with sign-in via replaceScreen,
 * not pushing it.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.InjectViewState

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.profile.ui.ProfileScreens

@InjectViewState
class StartPresenter : ProfileMvpFragmentPresenter<BaseMvpFragmentView>() {

	fun startLoginScreen() {
		router.replaceScreen(ProfileScreens.ProfileSignInScreen())
	}

}
