/*
 * Lets the MVP library fill IntroFirstFragment's presenter. It reports one field named presenter,
 * of LOCAL type with no tag and class PieceJourneyPresenter, with code to create and assign it.
 */
package me.taltato.askdoctor.ui.intro.introfirst

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import me.taltato.askdoctor.mvp.startjourney.PieceJourneyPresenter

class `IntroFirstFragment$$PresentersBinder` :
        PresenterBinder<IntroFirstFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<IntroFirstFragment>> {
        val presenters = ArrayList<PresenterField<IntroFirstFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder :
            PresenterField<IntroFirstFragment>(
                    "presenter",
                    PresenterType.LOCAL,
                    null,
                    PieceJourneyPresenter::class.java
            ) {
        override fun bind(
                fragment: IntroFirstFragment,
                presenter: MvpPresenter<*>
        ) {
            // Casts the library's presenter to PieceJourneyPresenter. The fragment's lateinit
            // field throws on read until this runs.
            fragment.presenter = presenter as PieceJourneyPresenter
        }

        override fun providePresenter(fragment: IntroFirstFragment): MvpPresenter<*> {
            // Builds a fresh presenter with no arguments on every call, ignoring the fragment.
            return PieceJourneyPresenter()
        }
    }
}
