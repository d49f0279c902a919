/*
 * Tells Moxy how to fill ProfilePasswordRestoreFragment's presenter property: one LOCAL presenter
 * with no tag, which providePresenter creates fresh and bind assigns to the fragment's lateinit
 * field.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.privino.profile.mvp.ProfilePasswordRestorePresenter

class `ProfilePasswordRestoreFragment$$PresentersBinder` : PresenterBinder<ProfilePasswordRestoreFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfilePasswordRestoreFragment>> {
        val list = mutableListOf<PresenterField<ProfilePasswordRestoreFragment>>()

        list.add(presenterBinder())
        return list
    }

    /**
     * The name "presenter" must match the fragment property, and bind casts to
     * ProfilePasswordRestorePresenter, so a presenter of any other type would throw
     * ClassCastException.
     */
    inner class presenterBinder :
        PresenterField<ProfilePasswordRestoreFragment>("presenter", PresenterType.LOCAL, null, ProfilePasswordRestorePresenter::class.java) {

        override fun bind(target: ProfilePasswordRestoreFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ProfilePasswordRestorePresenter
        }

        override fun providePresenter(delegateTarget: ProfilePasswordRestoreFragment): MvpPresenter<*> {
            return ProfilePasswordRestorePresenter()
        }
    }
}
