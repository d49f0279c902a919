/*
 * Lets the MVP library fill IntroScreensFragment's presenter. It reports one field, named
 * presenter, of LOCAL type with no tag and class IntroScreensPresenter, and it knows how to create
 * and assign that presenter.
 */
package me.taltato.askdoctor.ui.intro

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import me.taltato.askdoctor.mvp.startjourney.IntroScreensPresenter

class `IntroScreensFragment$$PresentersBinder` :
        PresenterBinder<IntroScreensFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<IntroScreensFragment>> {
        val presenters = ArrayList<PresenterField<IntroScreensFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder :
            PresenterField<IntroScreensFragment>(
                    "presenter",
                    PresenterType.LOCAL,
                    null,
                    IntroScreensPresenter::class.java
            ) {
        override fun bind(
                fragment: IntroScreensFragment,
                presenter: MvpPresenter<*>
        ) {
            // The cast assumes the library passes an IntroScreensPresenter, and a mismatched type
            // fails here. Until this runs, reading the lateinit field throws.
            fragment.presenter = presenter as IntroScreensPresenter
        }

        override fun providePresenter(fragment: IntroScreensFragment): MvpPresenter<*> {
            // Returns a new instance on every call, built with no arguments; the fragment is not
            // used.
            return IntroScreensPresenter()
        }
    }
}
