/*
 * Declares the commands MyQuestionsPresenter sends to the My Questions screen. Only
 * confirmToRemoveQuestion is annotated with SkipStrategy, so its dialog is never replayed. The
 * rest use AddToEndStrategy in MyQuestionsView$$State.
 */
package me.taltato.askdoctor.mvp.myquestions

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import me.taltato.askdoctor.models.DocQuestionV3
import ru.privino.base.mvp.BaseMvpFragmentView

interface MyQuestionsView : BaseMvpFragmentView {
	fun showNoQuestionsYet(show: Boolean)

	fun showQuestions(questions: List<DocQuestionV3>)

	fun addQuestions(questions: List<DocQuestionV3>)

	fun removeQuestion(question: DocQuestionV3)

	@StateStrategyType(SkipStrategy::class)
	fun confirmToRemoveQuestion(question: DocQuestionV3)

	fun removePullToRefresh()
}
