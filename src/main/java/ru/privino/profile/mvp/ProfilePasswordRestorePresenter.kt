/*
 * Checks an e-mail, requests a password restore from the profile API and reports success to the
 * view; also resets navigation to sign-in.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.InjectViewState

import ru.privino.profile.data.models.request.PasswordRestoreRequest
import ru.privino.profile.ui.ProfileScreens

@InjectViewState
class ProfilePasswordRestorePresenter : ProfileMvpFragmentPresenter<ProfilePasswordRestoreFragmentView>() {

	fun restore(email: String) {
		// Only a zero-length string is rejected, without a request; an e-mail made of spaces still
		// goes to the API.
		if (email.isEmpty()) {
			showError(Throwable("Необходимо заполнить E-mail"))
		} else {
			showLoadingIndicator(true)
			val disposable = profileAPIV2.restorePassword(PasswordRestoreRequest(email))
					.doFinally { showLoadingIndicator(false) }
					.subscribe({
						viewState.successRestore()
					}, { e -> showError(e) })

			compositeDisposable.add(disposable)
		}
	}

	fun goToAuthScreen() {
		router.newRootScreen(ProfileScreens.ProfileSignInScreen())
	}

}
