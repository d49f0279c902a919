/*
 * Tells the MVP library how to fill ProfileEditFragment's presenter field. getPresenterFields
 * returns a single entry for that field. Through it, providePresenter makes a new
 * ProfileEditPresenter and bind stores the supplied presenter on the fragment.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.privino.profile.mvp.ProfileEditPresenter

class `ProfileEditFragment$$PresentersBinder` : PresenterBinder<ProfileEditFragment>(){
    override fun getPresenterFields(): MutableList<PresenterField<ProfileEditFragment>> {
        val presenters: MutableList<PresenterField<ProfileEditFragment>> = ArrayList()
        presenters.add(presenterBinder())
        return  presenters;
    }

    /**
     * The entry uses the tag "presenter", the LOCAL type, no presenter id and the
     * ProfileEditPresenter class. bind's unchecked cast throws ClassCastException for any other
     * presenter type.
     */
    inner class presenterBinder : PresenterField<ProfileEditFragment>("presenter", PresenterType.LOCAL, null, ProfileEditPresenter::class.java) {
        override fun bind(target: ProfileEditFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ProfileEditPresenter
        }

        override fun providePresenter(delegateProvider : ProfileEditFragment): MvpPresenter<*> {
            return ProfileEditPresenter()
        }
    }
}
