package ru.privino.profile.mvp

import com.arellomobile.mvp.InjectViewState

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.profile.ui.ProfileScreens

@InjectViewState
class ProfileSettingsPresenter : ProfileMvpFragmentPresenter<BaseMvpFragmentView>() {

	fun startChangePasswordScreen() {
		router.navigateTo(ProfileScreens.ProfilePasswordChangeScreen())
	}

	fun startAboutAppScreen() {
		router.navigateTo(ProfileScreens.ProfileAboutAppScreen())
	}

	fun startAgreementScreen() {
		router.navigateTo(ProfileScreens.ProfileAgreementScreen())
	}

	/**
	 * Logout runs before navigation, so the entry screen sees the logged-out data.
	 */
	fun exit() {
		profileData.logout()
		// newRootScreen drops every screen of the tab, the logged-in profile included.
		router.newRootScreen(ProfileScreens.ProfileEnterScreen())
	}

}
