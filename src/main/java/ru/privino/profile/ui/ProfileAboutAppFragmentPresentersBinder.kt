/*
 * Tells the MVP library how to fill ProfileAboutAppFragment's presenter field. getPresenterFields
 * returns a one-item list describing that field. Through that item, providePresenter creates a
 * fresh StartPresenter, and bind stores the presenter it is given on the fragment.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.privino.profile.mvp.StartPresenter

class `ProfileAboutAppFragment$$PresentersBinder` : PresenterBinder<ProfileAboutAppFragment>(){
    override fun getPresenterFields():  MutableList<PresenterField<ProfileAboutAppFragment>> {
        val presenters: MutableList<PresenterField<ProfileAboutAppFragment>> = ArrayList()
        presenters.add(presenterBinder())
        return  presenters;
    }

    /**
     * The field is described by the tag "presenter", the LOCAL type, no presenter id and the
     * StartPresenter class. bind casts without checking, so any other presenter type would throw
     * ClassCastException.
     */
    inner class presenterBinder : PresenterField<ProfileAboutAppFragment>("presenter", PresenterType.LOCAL, null, StartPresenter::class.java) {
        override fun bind(target: ProfileAboutAppFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as StartPresenter
        }

        override fun providePresenter(delegateProvider : ProfileAboutAppFragment): MvpPresenter<*> {
            return StartPresenter()
        }
    }
}
