/*
 * Tells the Moxy library how to supply ProfileAskDocFragment's presenter property. One
 * PresenterField describes that property as LOCAL with no tag. The field creates a new
 * ProfileAskDocPresenter when one is needed and assigns the chosen instance back to the fragment
 * through bind.
 */
package me.taltato.askdoctor.ui.profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

import me.taltato.askdoctor.mvp.profile.ProfileAskDocPresenter

class `ProfileAskDocFragment$$PresentersBinder` : PresenterBinder<ProfileAskDocFragment>() {
    inner class presenterBinder : PresenterField<ProfileAskDocFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ProfileAskDocPresenter::class.java
    ) {

        override fun bind(fragment: ProfileAskDocFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the field declares ProfileAskDocPresenter as its presenter
            // class.
            fragment.presenter = presenter as ProfileAskDocPresenter
        }

        override fun providePresenter(delegateTag: ProfileAskDocFragment): MvpPresenter<*> =
            ProfileAskDocPresenter()
    }

    override fun getPresenterFields(): List<PresenterField<ProfileAskDocFragment>> {
        // Each call builds a new list that holds exactly one field.
        return ArrayList<PresenterField<ProfileAskDocFragment>>().apply {
            add(presenterBinder())
        }
    }
}
