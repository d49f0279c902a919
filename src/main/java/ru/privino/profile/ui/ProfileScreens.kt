/*
 * Maps each profile destination to a Cicerone screen whose getFragment builds a new fragment every
 * time the router asks for it, so no fragment instance is shared between navigations. Only the
 * email-entry screen carries data, three strings kept until its fragment is built. The object-wide
 * loggedInScreen must be assigned before anything reads it.
 */
package ru.privino.profile.ui

import androidx.fragment.app.Fragment

import ru.terrakok.cicerone.android.support.SupportAppScreen

object ProfileScreens {

    /**
     * Holds a screen set from outside this object; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loggedInScreen: SupportAppScreen

    class ProfileStartScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfileStartFragment()
        }
    }

    class ProfileEditScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfileEditFragment()
        }
    }

    class ProfileSettingsScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfileSettingsFragment()
        }
    }

    class ProfilePasswordChangeScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfilePasswordChangeFragment()
        }
    }

    class ProfilePasswordRestoreScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfilePasswordRestoreFragment()
        }
    }

    class ProfileAboutAppScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfileAboutAppFragment()
        }
    }

    class ProfileAgreementScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfileAgreementFragment()
        }
    }

    class ProfileSignInScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfileSignInFragment()
        }
    }

    /**
     * The three values are kept as constructor fields and passed unchanged, in this order, to the
     * fragment factory when the screen is opened.
     */
    class ProfileEnterEmailScreen(private val typeSocialNetwork: String, private val token: String, private val userId: String) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfileEnterEmailFragment.newInstance(typeSocialNetwork, token, userId)
        }
    }

    class ProfileEnterScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfileEnterFragment()
        }
    }
}
