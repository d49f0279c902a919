/*
 * Supplies Moxy with the single presenter field of ProfileStartFragment. getPresenterFields
 * returns a one-element list holding an inner presenterBinder, which creates a new StartPresenter
 * on request and assigns it back into the fragment's presenter property.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.privino.profile.mvp.StartPresenter

// Moxy locates this binder by its generated class name
class `ProfileStartFragment$$PresentersBinder` : PresenterBinder<ProfileStartFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfileStartFragment>> {
        val presenterFields: MutableList<PresenterField<ProfileStartFragment>> =  ArrayList()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * Registered under the field name "presenter" with LOCAL type and no tag.
     */
    inner class presenterBinder : PresenterField<ProfileStartFragment>("presenter", PresenterType.LOCAL, null, StartPresenter::class.java) {
        override fun bind(delegated: ProfileStartFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any presenter other than a StartPresenter is
            // passed in.
            delegated.presenter = presenter as StartPresenter
        }

        override fun providePresenter(delegated: ProfileStartFragment): MvpPresenter<*> {
            return StartPresenter()
        }
    }
}
