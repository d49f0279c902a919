package me.taltato.askdoctor.ui.intro.introthird

import com.arellomobile.mvp.presenter.InjectPresenter

import me.taltato.askdoctor.R
import me.taltato.askdoctor.mvp.startjourney.PieceJourneyPresenter
import me.taltato.askdoctor.mvp.startjourney.PieceJourneyView
import me.taltato.askdoctor.ui.AskDocBaseFragment

/**
 * Screen with no behaviour of its own; the layout comes from getLayoutResourceId() and the presenter is
 * injected by Moxy.
 */
class IntroThirdFragment : AskDocBaseFragment<PieceJourneyPresenter>(), PieceJourneyView {

    @InjectPresenter
    override lateinit var presenter: PieceJourneyPresenter

    override fun getLayoutResourceId() = R.layout.intro_third_fragment

}
