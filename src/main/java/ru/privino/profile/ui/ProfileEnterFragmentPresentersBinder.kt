/*
 * Tells Moxy how to fill ProfileEnterFragment's presenter property: one LOCAL presenter with no
 * tag, which providePresenter creates fresh and bind assigns to the fragment's lateinit field.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.privino.profile.mvp.ProfileEnterPresenter

class `ProfileEnterFragment$$PresentersBinder` : PresenterBinder<ProfileEnterFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfileEnterFragment>> {
        val list = mutableListOf<PresenterField<ProfileEnterFragment>>()

        list.add(presenterBinder())
        return list
    }

    /**
     * The name "presenter" matches the fragment property, and bind casts to ProfileEnterPresenter,
     * throwing ClassCastException for any other type.
     */
    inner class presenterBinder :
        PresenterField<ProfileEnterFragment>("presenter", PresenterType.LOCAL, null, ProfileEnterPresenter::class.java) {

        override fun bind(target: ProfileEnterFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ProfileEnterPresenter
        }

        override fun providePresenter(delegateTarget: ProfileEnterFragment): MvpPresenter<*> {
            return ProfileEnterPresenter()
        }
    }
}
