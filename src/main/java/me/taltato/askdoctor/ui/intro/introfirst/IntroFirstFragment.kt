/*
 * First intro page, which only names its layout and presenter; its behaviour comes from
 * AskDocBaseFragment and PieceJourneyPresenter.
 */
package me.taltato.askdoctor.ui.intro.introfirst

import com.arellomobile.mvp.presenter.InjectPresenter

import me.taltato.askdoctor.R
import me.taltato.askdoctor.mvp.startjourney.PieceJourneyPresenter
import me.taltato.askdoctor.mvp.startjourney.PieceJourneyView
import me.taltato.askdoctor.ui.AskDocBaseFragment

class IntroFirstFragment : AskDocBaseFragment<PieceJourneyPresenter>(), PieceJourneyView {
    /**
     * Assigned by the presenter binder; the second page shares this presenter type.
     */
    @InjectPresenter
    override lateinit var presenter: PieceJourneyPresenter


    override fun getLayoutResourceId(): Int {
        return R.layout.intro_first_fragment
    }

}
