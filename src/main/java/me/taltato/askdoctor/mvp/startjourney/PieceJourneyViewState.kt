/*
 * View state for PieceJourneyView; it declares no commands and only inherits base behaviour.
 */
package me.taltato.askdoctor.mvp.startjourney

import com.arellomobile.mvp.viewstate.MvpViewState

open class `PieceJourneyView$$State` : MvpViewState<PieceJourneyView>(), PieceJourneyView {
}
