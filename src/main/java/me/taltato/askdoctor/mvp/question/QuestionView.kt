/*
 * Contract for the question screen: show a question, its answers with a flag for the user's own
 * question, a declined or not-yet-answered state, a title, and turning sign-up off.
 */
package me.taltato.askdoctor.mvp.question

import me.taltato.askdoctor.models.DocQuestionMessageV3
import me.taltato.askdoctor.models.DocQuestionV3

import ru.privino.base.mvp.BaseMvpFragmentView

interface QuestionView : BaseMvpFragmentView {
    fun showQuestion(question: DocQuestionV3)
    fun showAnswers(isMyQuestion: Boolean, answer: List<DocQuestionMessageV3>)
    fun setActionBarTitle(titleResource: Int)
    fun turnSignUpOff()
    fun showDecline(question: DocQuestionV3)
    fun showNoAnsweredYet()
}
