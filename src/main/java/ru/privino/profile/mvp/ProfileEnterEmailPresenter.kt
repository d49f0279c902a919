/*
 * Finishes a social sign-in that needs an email. A valid email is sent along with the social
 * parameters, token and user id. The returned auth data is stored, the current user is fetched and
 * published to the shared profile stream, and the screen closes. An invalid email shows an error
 * and sends nothing.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.InjectViewState

import ru.privino.base.extensions.isValidEmail
import ru.privino.profile.data.models.request.AuthSocialRequest

/**
 * Presenter для MVP
 */
@InjectViewState
@Suppress("DEPRECATION", "MemberVisibilityCanBePrivate", "UNUSED_PARAMETER", "unused")
class ProfileEnterEmailPresenter : ProfileMvpFragmentPresenter<ProfileEnterEmailFragmentView>() {

    fun enterEmail(email: String, paramsSocial: String, token: String, userId: String) {
        if (email.isValidEmail()) {
            // switchMap stores the auth data before it requests currentUser, so the stored data is
            // in place when that call starts.
            compositeDisposable.add(profileAPIV2.loginSocial(AuthSocialRequest(paramsSocial, token, userId, email))
                    .switchMap { authData ->
                        profileData.authData = authData
                        profileAPIV2.currentUser()
                    }
                    .doOnSubscribe { showLoadingIndicator(true) }
                    .doFinally { showLoadingIndicator(false) }
                    .subscribe({
                        // The user is published before backPressed, so the screen below already
                        // has it when it returns.
                        profileData.profileUser.onNext(it)
                        backPressed()
                    }, {
                        error ->
                        showError(error)
                    }))
        } else {
            showError(Exception("Введите корректный E-mail"))
        }
    }
}
