/*
 * View interface that adds nothing to BaseMvpFragmentView.
 */
package me.taltato.askdoctor.mvp.startjourney

import ru.privino.base.mvp.BaseMvpFragmentView

interface PieceJourneyView : BaseMvpFragmentView {
}
