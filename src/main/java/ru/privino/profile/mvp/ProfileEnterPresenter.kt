/*
 * Presenter for the profile entry screen. At init it leaves at once if the user is already
 * authorized. When its data is updated after sign-in, it replaces the stack with the logged-in
 * screen. openProfile marks this screen so that proceedToLogged sends sign-in straight to the
 * logged-in screen.
 */
package ru.privino.profile.mvp

import android.os.Handler

import com.arellomobile.mvp.InjectViewState

import me.taltato.askdoctor.mvp.profile.ProfileEnterView

import ru.privino.profile.ui.ProfileEnterFragment
import ru.privino.profile.ui.ProfileScreens

/**
 * Presenter для MVP
 * ProfileEnterFragment
 */
@InjectViewState
@Suppress("unused")
class ProfileEnterPresenter : ProfileMvpFragmentPresenter<ProfileEnterView>() {

    override fun init() {
        super.init()

        if (profileData.isAuthorized()) {
            backPressed()
        }
    }

    override fun updateData(screenName: String) {
        super.updateData(screenName)

        if (profileData.isAuthorized()) {
            // The root switch is posted 100 ms later on the current thread's looper rather than
            // run inside updateData.
            Handler().postDelayed({ router.newRootScreen(ProfileScreens.loggedInScreen) }, 100L)
        }
    }

    fun openProfile() {
        // The marker must be set before navigating, because proceedToLogged reads it when sign-in
        // finishes.
        profileData.addToNeedUpdate(ProfileEnterFragment::class.java.name)
        router.navigateTo(ProfileScreens.ProfileSignInScreen())
    }
}
