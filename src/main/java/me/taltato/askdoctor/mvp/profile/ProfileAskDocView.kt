/*
 * Contract the profile presenter drives: base fragment view calls, plus showing a user and a
 * height (Int) and weight (Float).
 */
package me.taltato.askdoctor.mvp.profile

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.profile.data.models.ProfileUser

interface ProfileAskDocView : BaseMvpFragmentView {
    fun showUserInfo(profile: ProfileUser)
    fun showUserAdditionalInfo(height: Int, weight: Float)
}
