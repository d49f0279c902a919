/*
 * Stands between NewQuestionPresenter and its attached views. Each NewQuestionView call is wrapped
 * in a command and recorded in the command queue, then run on every attached view. Because
 * recording comes first, calls made while no view is attached are kept and replayed when one
 * attaches. The inner command classes hold each call's arguments for that replay.
 */
package me.taltato.askdoctor.mvp.newquestion

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import me.taltato.askdoctor.models.Attachment

open class `NewQuestionView$$State` : MvpViewState<NewQuestionView>(), NewQuestionView {
    override fun enableSendButton(enable: Boolean) {
        val command = EnableSendButtonCommand(enable)
        // Recorded before the empty check, so with no view attached the command still waits in the
        // queue.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.enableSendButton(enable)
        }
        // Reached only after the command ran on every view; the early return above skips it.
        mViewCommands.afterApply(command)
    }

    override fun addAttachmentRow(attachment: Attachment) {
        val command = AddAttachmentRowCommand(attachment)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addAttachmentRow(attachment)
        }
        mViewCommands.afterApply(command)
    }

    override fun deleteAttachment(index: Int) {
        val command = DeleteAttachmentCommand(index)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.deleteAttachment(index)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy keeps every row command queued in order, so a newly attached view replays
     * them: add A, add B, delete 0 leaves only row B.
     */
    inner class AddAttachmentRowCommand internal constructor(val attachment: Attachment) :
        ViewCommand<NewQuestionView>("addAttachmentRow", AddToEndStrategy::class.java) {
        override fun apply(view: NewQuestionView) {
            view.addAttachmentRow(attachment)
        }
    }

    inner class DeleteAttachmentCommand internal constructor(val index: Int) :
        ViewCommand<NewQuestionView>("deleteAttachment", AddToEndStrategy::class.java) {
        override fun apply(view: NewQuestionView) {
            view.deleteAttachment(index)
        }
    }

    inner class EnableSendButtonCommand internal constructor(val enable: Boolean) :
        ViewCommand<NewQuestionView>("enableSendButton", AddToEndStrategy::class.java) {
        override fun apply(view: NewQuestionView) {
            view.enableSendButton(enable)
        }
    }
}
