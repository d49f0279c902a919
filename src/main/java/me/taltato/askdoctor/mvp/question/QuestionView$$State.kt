/*
 * Moxy view state for the question screen. Every method follows the same path: it builds a
 * command, registers it through beforeApply, forwards the call to each attached view, then calls
 * afterApply. All six commands use AddToEndStrategy, so the queue grows by one entry per call. A
 * view that attaches later replays every recorded call in the order it was made, which keeps it in
 * step with what the presenter sent while it was detached.
 */
package me.taltato.askdoctor.mvp.question

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import me.taltato.askdoctor.models.DocQuestionMessageV3
import me.taltato.askdoctor.models.DocQuestionV3

class `QuestionView$$State` : MvpViewState<QuestionView>(), QuestionView {
    override fun showQuestion(question: DocQuestionV3) {
        val command = ShowQuestionCommand(question)
        mViewCommands.beforeApply(command)
        // With no view attached the command is only recorded. The early return skips forwarding
        // and afterApply, and replay on attach delivers the call.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showQuestion(question)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The command stores the answer list by reference, so replay uses that same list object rather
     * than a snapshot taken at call time.
     */
    override fun showAnswers(isMyQuestion: Boolean, answer: List<DocQuestionMessageV3>) {
        val command = ShowAnswersCommand(isMyQuestion, answer)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showAnswers(isMyQuestion, answer)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Title changes all stay queued. Calling this with A and then B replays A then B, so B is the
     * last one applied.
     */
    override fun setActionBarTitle(titleResource: Int) {
        val command = SetActionBarTitleCommand(titleResource)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.setActionBarTitle(titleResource)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Commands without arguments are still queued once per call; calling this twice queues and
     * replays two commands.
     */
    override fun turnSignUpOff() {
        val command = TurnSignUpOffCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.turnSignUpOff()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued alongside any earlier showQuestion command, so replay runs both in the order they
     * were called.
     */
    override fun showDecline(question: DocQuestionV3) {
        val command = ShowDeclineCommand(question)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showDecline(question)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Forwarded and queued like the others; replay runs it in its place among the other recorded
     * calls.
     */
    override fun showNoAnsweredYet() {
        val command = ShowNoAnsweredYetCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showNoAnsweredYet()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowQuestionCommand(val question: DocQuestionV3) :
            ViewCommand<QuestionView>("showQuestion", AddToEndStrategy::class.java) {
        override fun apply(view: QuestionView) {
            view.showQuestion(question)
        }
    }

    inner class ShowAnswersCommand(val isMyQuestion: Boolean, val answer: List<DocQuestionMessageV3>) :
            ViewCommand<QuestionView>("showAnswers", AddToEndStrategy::class.java) {
        override fun apply(view: QuestionView) {
            view.showAnswers(isMyQuestion, answer)
        }
    }

    inner class SetActionBarTitleCommand(val titleResource: Int) :
            ViewCommand<QuestionView>("setActionBarTitle", AddToEndStrategy::class.java) {
        override fun apply(view: QuestionView) {
            view.setActionBarTitle(titleResource)
        }
    }

    inner class TurnSignUpOffCommand : ViewCommand<QuestionView>("turnSignUpOff", AddToEndStrategy::class.java) {
        override fun apply(view: QuestionView) {
            view.turnSignUpOff()
        }
    }

    inner class ShowDeclineCommand(val question: DocQuestionV3) :
            ViewCommand<QuestionView>("showDecline", AddToEndStrategy::class.java) {
        override fun apply(view: QuestionView) {
            view.showDecline(question)
        }
    }

    inner class ShowNoAnsweredYetCommand : ViewCommand<QuestionView>("showNoAnsweredYet", AddToEndStrategy::class.java) {
        override fun apply(view: QuestionView) {
            view.showNoAnsweredYet()
        }
    }
}
