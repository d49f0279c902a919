/*
 * Stands between a presenter and its StartJourneyView instances. Each call becomes a command
 * object, which is recorded and then forwarded to every attached view. Both commands use
 * AddToEndStrategy, so each call is kept in the queue in order and can be replayed through apply
 * to a view that attaches later.
 */
package me.taltato.askdoctor.mvp.startjourney

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

open class `StartJourneyView$$State` : MvpViewState<StartJourneyView>(), StartJourneyView {

    override fun updateFlow(pageNum: Int) {
        val updateFlowCommand = UpdateFlowCommand(pageNum)
        // Recording comes before the view check, so a call made while no view is attached is still
        // queued and reaches a view once one attaches; the early return then skips afterApply.
        mViewCommands.beforeApply(updateFlowCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateFlow(pageNum)
        }

        mViewCommands.afterApply(updateFlowCommand)
    }

    override fun onPageCompletionReady(ready: Boolean) {
        val onPageCompletionReadyCommand = OnPageCompletionReadyCommand(ready)
        mViewCommands.beforeApply(onPageCompletionReadyCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onPageCompletionReady(ready)
        }

        mViewCommands.afterApply(onPageCompletionReadyCommand)
    }

    open inner class UpdateFlowCommand internal constructor(@JvmField val pageNum: Int) : ViewCommand<StartJourneyView>("updateFlow", AddToEndStrategy::class.java) {

        override fun apply(view: StartJourneyView) {
            view.updateFlow(pageNum)
        }
    }

    open inner class OnPageCompletionReadyCommand internal constructor(@JvmField val ready: Boolean) : ViewCommand<StartJourneyView>("onPageCompletionReady", AddToEndStrategy::class.java) {

        override fun apply(view: StartJourneyView) {
            view.onPageCompletionReady(ready)
        }
    }

}
