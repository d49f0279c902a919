/*
 * View contract that IntroScreensPresenter drives, receiving the selected page index and a ready
 * flag.
 */
package me.taltato.askdoctor.mvp.startjourney

import ru.privino.base.mvp.BaseMvpFragmentView

interface StartJourneyView : BaseMvpFragmentView {

    fun updateFlow(pageNum: Int)

    fun onPageCompletionReady(ready: Boolean)

}
