/*
 * Implements MyQuestionsView as Moxy's view state. Each method wraps its call in a ViewCommand,
 * lets mViewCommands record it in beforeApply according to the command's strategy, and then
 * forwards the call to every attached view. afterApply runs only when at least one view is
 * attached. Commands kept in the queue are replayed in order to views that attach later, such as
 * after a configuration change, so the screen can rebuild its state.
 */
package me.taltato.askdoctor.mvp.myquestions

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import me.taltato.askdoctor.models.DocQuestionV3

open class `MyQuestionsView$$State` : MvpViewState<MyQuestionsView>(), MyQuestionsView {
	override fun showNoQuestionsYet(show: Boolean) {
		val command = ShowNoQuestionsYetCommand(show)
		mViewCommands.beforeApply(command)

		// With no attached view the call is only queued, so a list that loads while the fragment
		// is detached still reaches it when it reattaches.
		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showNoQuestionsYet(show)
			}

			mViewCommands.afterApply(command)
		}
	}

	/**
	 * AddToEndStrategy appends this command to the queue, so the placeholder state is reapplied on
	 * every reattach.
	 */
	inner class ShowNoQuestionsYetCommand(show: Boolean) : ViewCommand<MyQuestionsView>("showNoQuestionsYet", AddToEndStrategy::class.java) {
		val show: Boolean

		init {
			this.show = show
		}

		override fun apply(view: MyQuestionsView) {
			view.showNoQuestionsYet(show)
		}
	}

	override fun showQuestions(questions: List<DocQuestionV3>) {
		val command = ShowQuestionsCommand(questions)
		mViewCommands.beforeApply(command)

		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.showQuestions(questions)
			}

			mViewCommands.afterApply(command)
		}
	}

	/**
	 * Queued commands replay in arrival order, so a reattached view rebuilds the first page and
	 * then each appended page after it.
	 */
	inner class ShowQuestionsCommand(questions: List<DocQuestionV3>) : ViewCommand<MyQuestionsView>("showQuestions", AddToEndStrategy::class.java) {
		val questions: List<DocQuestionV3>

		init {
			this.questions = questions
		}

		override fun apply(view: MyQuestionsView) {
			view.showQuestions(questions)
		}
	}

	override fun addQuestions(questions: List<DocQuestionV3>) {
		val command = AddQuestionsCommand(questions)
		mViewCommands.beforeApply(command)

		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.addQuestions(questions)
			}

			mViewCommands.afterApply(command)
		}
	}

	inner class AddQuestionsCommand(questions: List<DocQuestionV3>) : ViewCommand<MyQuestionsView>("addQuestions", AddToEndStrategy::class.java) {
		val questions: List<DocQuestionV3>

		init {
			this.questions = questions
		}

		override fun apply(view: MyQuestionsView) {
			view.addQuestions(questions)
		}
	}

	override fun removeQuestion(question: DocQuestionV3) {
		val command = RemoveQuestionCommand(question)
		mViewCommands.beforeApply(command)

		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.removeQuestion(question)
			}

			mViewCommands.afterApply(command)
		}
	}

	/**
	 * This command is also kept in the queue, so a removed question stays removed when the list is
	 * rebuilt on replay.
	 */
	inner class RemoveQuestionCommand(question: DocQuestionV3) : ViewCommand<MyQuestionsView>("removeQuestion", AddToEndStrategy::class.java) {
		val question: DocQuestionV3

		init {
			this.question = question
		}

		override fun apply(view: MyQuestionsView) {
			view.removeQuestion(question)
		}
	}

	override fun confirmToRemoveQuestion(question: DocQuestionV3) {
		val command = ConfirmToRemoveQuestionCommand(question)
		mViewCommands.beforeApply(command)

		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.confirmToRemoveQuestion(question)
			}

			mViewCommands.afterApply(command)
		}
	}

	/**
	 * SkipStrategy never stores this command, so the confirmation dialog is shown only to views
	 * attached at call time and is never replayed. If no view is attached, the call is lost.
	 */
	inner class ConfirmToRemoveQuestionCommand(question: DocQuestionV3) : ViewCommand<MyQuestionsView>("confirmToRemoveQuestion", SkipStrategy::class.java) {
		val question: DocQuestionV3

		init {
			this.question = question
		}

		override fun apply(view: MyQuestionsView) {
			view.confirmToRemoveQuestion(question)
		}
	}

	override fun removePullToRefresh() {
		val command = RemovePullToRefreshCommand()
		mViewCommands.beforeApply(command)

		if (mViews != null && !mViews.isEmpty()) {
			for (view in mViews) {
				view.removePullToRefresh()
			}

			mViewCommands.afterApply(command)
		}
	}

	/**
	 * Each dismissal is appended and replayed as well, so a reattached view is left without a
	 * refresh spinner.
	 */
	inner class RemovePullToRefreshCommand : ViewCommand<MyQuestionsView>("removePullToRefresh", AddToEndStrategy::class.java) {
		override fun apply(view: MyQuestionsView) {
			view.removePullToRefresh()
		}
	}
}
