/*
 * Sends old and new passwords to the profile API, closing the screen through backPressed on
 * success, or opens the restore screen via the router.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.InjectViewState

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.profile.data.models.request.PasswordChangeRequest
import ru.privino.profile.ui.ProfileScreens

@InjectViewState
class ProfilePasswordChangePresenter : ProfileMvpFragmentPresenter<BaseMvpFragmentView>() {

	fun saveChanges(oldPassword: String, newPassword: String) {
		// doFinally hides the indicator on success, error or disposal; passwords are sent as
		// given, empty ones included.
		val disposable = profileAPIV2.changePassword(PasswordChangeRequest(oldPassword, newPassword))
				.doOnSubscribe { showLoadingIndicator(true) }
				.doFinally { showLoadingIndicator(false) }
				.subscribe({
					backPressed()
				}, { e -> showError(e) })

		compositeDisposable.add(disposable)
	}

	fun loadRestorePasswordScreen() {
		router.navigateTo(ProfileScreens.ProfilePasswordRestoreScreen())
	}

}
