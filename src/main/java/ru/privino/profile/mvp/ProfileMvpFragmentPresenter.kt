/*
 * Gives the base presenter's data property the shared profile data layer, for every profile
 * presenter.
 */
package ru.privino.profile.mvp

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.profile.data.ProfileDataLayer

abstract class ProfileMvpFragmentPresenter<T : BaseMvpFragmentView>
    : ProfileBaseMvpFragmentPresenter<T>() {

    override val data: ProfileDataLayer? = profileData

}
