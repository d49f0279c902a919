/*
 * View contract for the profile edit screen, which receives the user to display.
 */
package ru.privino.profile.mvp

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.profile.data.models.ProfileUser

/**
 * Интерфейс для MVP
 */

interface ProfileEditFragmentView : BaseMvpFragmentView {

    fun showUserInfo(user: ProfileUser)
}
