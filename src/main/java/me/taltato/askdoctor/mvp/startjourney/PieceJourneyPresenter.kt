/*
 * Presenter for PieceJourneyView that adds no behaviour to what AskDoctorFragmentPresenter
 * supplies.
 */
package me.taltato.askdoctor.mvp.startjourney

import com.arellomobile.mvp.InjectViewState

import me.taltato.askdoctor.mvp.base.AskDoctorFragmentPresenter

@InjectViewState
class PieceJourneyPresenter : AskDoctorFragmentPresenter<PieceJourneyView>() {
}
