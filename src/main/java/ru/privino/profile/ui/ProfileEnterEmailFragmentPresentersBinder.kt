/*
 * Tells Moxy how to fill ProfileEnterEmailFragment's presenter property: one LOCAL presenter with
 * no tag, which providePresenter creates fresh and bind assigns to the fragment's lateinit field.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.privino.profile.mvp.ProfileEnterEmailPresenter

class `ProfileEnterEmailFragment$$PresentersBinder` : PresenterBinder<ProfileEnterEmailFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfileEnterEmailFragment>> {
        val list = mutableListOf<PresenterField<ProfileEnterEmailFragment>>()

        list.add(presenterBinder())
        return list
    }

    /**
     * The field name "presenter" matches the fragment property, and bind casts to
     * ProfileEnterEmailPresenter, so receiving a presenter of another type would throw
     * ClassCastException.
     */
    inner class presenterBinder :
        PresenterField<ProfileEnterEmailFragment>("presenter", PresenterType.LOCAL, null, ProfileEnterEmailPresenter::class.java) {

        override fun bind(target: ProfileEnterEmailFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ProfileEnterEmailPresenter
        }

        override fun providePresenter(delegateTarget: ProfileEnterEmailFragment): MvpPresenter<*> {
            return ProfileEnterEmailPresenter()
        }
    }
}
