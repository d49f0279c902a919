/*
 * Tells the MVP library how to fill ProfileAgreementFragment's presenter field. getPresenterFields
 * returns a single entry for that field. Through it, providePresenter builds a new StartPresenter
 * and bind writes the supplied presenter into the fragment.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.privino.profile.mvp.StartPresenter

class `ProfileAgreementFragment$$PresentersBinder` : PresenterBinder<ProfileAgreementFragment>(){
    override fun getPresenterFields(): MutableList<PresenterField<ProfileAgreementFragment>> {
        val presenters: MutableList<PresenterField<ProfileAgreementFragment>> = ArrayList()
        presenters.add(presenterBinder())
        return  presenters;
    }

    /**
     * The entry uses the tag "presenter", the LOCAL type, no presenter id and the StartPresenter
     * class. bind's unchecked cast throws ClassCastException if handed any other presenter type.
     */
    inner class presenterBinder : PresenterField<ProfileAgreementFragment>("presenter", PresenterType.LOCAL, null, StartPresenter::class.java) {
        override fun bind(target: ProfileAgreementFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as StartPresenter
        }

        override fun providePresenter(delegateProvider : ProfileAgreementFragment): MvpPresenter<*> {
            return StartPresenter()
        }
    }
}
