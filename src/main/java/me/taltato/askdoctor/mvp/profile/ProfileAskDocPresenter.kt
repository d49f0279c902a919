/*
 * Drives the profile screen. checkUser subscribes to profileData.profileUser and sends each
 * emitted user to the view state as both full info and growth/weight, routing errors to showError.
 * Editing opens only for a normally authorized user, and logout calls profileData.logout() before
 * replacing the navigation stack with the enter screen.
 */
package me.taltato.askdoctor.mvp.profile

import com.arellomobile.mvp.InjectViewState

import me.taltato.askdoctor.mvp.base.AskDoctorFragmentPresenter

import ru.privino.profile.ui.ProfileScreens

@InjectViewState
class ProfileAskDocPresenter : AskDoctorFragmentPresenter<ProfileAskDocView>() {

    fun checkUser() {
        compositeDisposable.add(
                profileData.profileUser
                        .subscribe({ user ->
                            viewState.showUserInfo(user)
                            viewState.showUserAdditionalInfo(user.growth, user.weight)
                        }, { this.showError(it) })
        )
    }

    fun startCommonProfileEdit() {
        // When this check fails the call does nothing and gives the view no feedback.
        if (profileData.isNormalAuthorized()) {
            router.navigateTo(ProfileScreens.ProfileEditScreen())
        }
    }

    fun logout() {
        profileData.logout()
        router.newRootScreen(ProfileScreens.ProfileEnterScreen())
    }
}
