/*
 * Tells Moxy how to fill ProfilePasswordChangeFragment's presenter property: one LOCAL presenter
 * with no tag, which providePresenter creates fresh and bind assigns to the fragment's lateinit
 * field.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.privino.profile.mvp.ProfilePasswordChangePresenter

class `ProfilePasswordChangeFragment$$PresentersBinder` : PresenterBinder<ProfilePasswordChangeFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfilePasswordChangeFragment>> {
        val list = mutableListOf<PresenterField<ProfilePasswordChangeFragment>>()

        list.add(presenterBinder())
        return list
    }

    /**
     * The name "presenter" must match the fragment property, and bind casts to
     * ProfilePasswordChangePresenter, so a presenter of any other type would throw
     * ClassCastException.
     */
    inner class presenterBinder :
        PresenterField<ProfilePasswordChangeFragment>("presenter", PresenterType.LOCAL, null, ProfilePasswordChangePresenter::class.java) {

        override fun bind(target: ProfilePasswordChangeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ProfilePasswordChangePresenter
        }

        override fun providePresenter(delegateTarget: ProfilePasswordChangeFragment): MvpPresenter<*> {
            return ProfilePasswordChangePresenter()
        }
    }
}
