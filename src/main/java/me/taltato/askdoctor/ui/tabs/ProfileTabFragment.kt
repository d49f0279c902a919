package me.taltato.askdoctor.ui.tabs

import androidx.fragment.app.Fragment

import ru.privino.base.ui.BaseTabContainerFragment
import ru.privino.profile.data.ProfileDataLayer
import ru.privino.profile.ui.ProfileScreens
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Profile tab: starts on the logged-in profile when a session exists, else on the enter screen.
 */
class ProfileTabFragment : BaseTabContainerFragment<SupportAppScreen, Fragment>() {
    override fun getRootScreen(): SupportAppScreen =
            if (ProfileDataLayer.isAuthorized()) ProfileScreens.loggedInScreen else ProfileScreens.ProfileEnterScreen()
}
