/*
 * Tells Moxy which presenter fields ProfileSignInFragment has. It lists one field named
 * "presenter" of LOCAL type with no tag, whose provider creates a SignInPresenter and whose bind
 * step stores it into the fragment's property.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.privino.profile.mvp.SignInPresenter

class `ProfileSignInFragment$$PresentersBinder` : PresenterBinder<ProfileSignInFragment>() {

    public override fun getPresenterFields(): List<PresenterField<ProfileSignInFragment>> {
        val presenterFields = ArrayList<PresenterField<ProfileSignInFragment>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder  : PresenterField<ProfileSignInFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SignInPresenter::class.java
    )
    {
        override fun bind(target: ProfileSignInFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another type is passed.
            target.presenter = presenter as SignInPresenter
        }

        override fun providePresenter(delegateProvider: ProfileSignInFragment): MvpPresenter<*> {
            // Creates a new SignInPresenter with no arguments on each call.
            return SignInPresenter()
        }
    }
}
