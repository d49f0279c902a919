/*
 * Tells Moxy how to fill IntroThirdFragment's presenter field. getPresenterFields reports one
 * field description. Its providePresenter creates a PieceJourneyPresenter, and its bind casts the
 * presenter Moxy hands back and assigns it to the fragment.
 */
package me.taltato.askdoctor.ui.intro.introthird

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import me.taltato.askdoctor.mvp.startjourney.PieceJourneyPresenter

class `IntroThirdFragment$$PresentersBinder` : PresenterBinder<IntroThirdFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<IntroThirdFragment>> {
        val presenterFields = ArrayList<PresenterField<IntroThirdFragment>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * Describes the field named "presenter" with LOCAL type, a null tag and class
     * PieceJourneyPresenter, matching the lateinit field that bind writes.
     */
    inner class presenterBinder: PresenterField<IntroThirdFragment>("presenter", PresenterType.LOCAL, null,
            PieceJourneyPresenter::class.java) {

        override fun bind(target: IntroThirdFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies any other presenter type.
            target.presenter = presenter as PieceJourneyPresenter
        }

        override fun providePresenter(delegateTarget: IntroThirdFragment): MvpPresenter<*> = PieceJourneyPresenter()
    }

}
