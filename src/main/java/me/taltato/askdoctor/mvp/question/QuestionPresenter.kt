package me.taltato.askdoctor.mvp.question

import android.graphics.Bitmap

import androidx.fragment.app.FragmentActivity

import com.arellomobile.mvp.InjectViewState

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import me.taltato.askdoctor.R
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.mvp.base.AskDoctorFragmentPresenter
import me.taltato.askdoctor.ui.AskDoctorScreens
import me.taltato.askdoctor.ui.myquestions.MyQuestionsFragment

import ru.privino.profile.data.models.SuccessBoolean

@InjectViewState
class QuestionPresenter : AskDoctorFragmentPresenter<QuestionView>() {

    /**
     * The question on screen, kept so that updateData can show it again under a new session.
     */
    private var question: DocQuestionV3? = null

    /**
     * The API has no "get by id" call: the question is looked up among the user's own questions,
     * which is what pushes are about.
     */
    fun showQuestion(questionId: Int) {
        if (question?.id == questionId) return
        findUserQuestion(questionId)
                .doOnSubscribe { showLoadingIndicator(true) }
                .doFinally { showLoadingIndicator(false) }
                .subscribe({ found ->
                    if (found.isEmpty()) {
                        showError(Throwable("Вопрос не найден"))
                        backPressed()
                    } else {
                        showQuestion(found[0])
                    }
                }, {
                    showError(it)
                    backPressed()
                })
    }

    /**
     * Shown once per question: when the view is built again the view state replays what was shown.
     */
    fun showQuestion(question: DocQuestionV3) {
        if (this.question?.id == question.id) return
        this.question = question
        viewState.showQuestion(question)
        viewState.setActionBarTitle(if (question.isMine) R.string.my_question_title else R.string.question_title)
        // Nothing in the app names a place to sign up at, and no doctors for signing are loaded
        // (ResponseStatistic.doctorsForSigning has no source), so the card is not offered.
        viewState.turnSignUpOff()
        if (question.isDeclined) {
            viewState.showDecline(question)
        } else {
            serverApi.questionAnswers(question.id)
                    .doOnSubscribe { showLoadingIndicator(true) }
                    .doFinally { showLoadingIndicator(false) }
                    .subscribe({ answers ->
                        if (answers.isEmpty()) viewState.showNoAnsweredYet()
                        else viewState.showAnswers(question.isMine, answers)
                    }, {
                        showError(it)
                    })
        }
        // Tells the server the owner has seen the question; the result and errors are ignored.
        if (question.isMine) {
            serverApi.updateQuestionLastVisit(question.id)
                    .subscribe(IgnoreResult, IgnoreError)
        }
    }

    fun openAttach(bitmap: Bitmap) {
        router.navigateTo(AskDoctorScreens.ImageViewerScreen(bitmap))
    }

    /**
     * A rating changes the question's unrated answers count, so My questions reloads.
     */
    fun setAnswerQuestion(answerId: Int, rating: Int) {
        serverApi.rateAnswer(answerId, rating)
                .doOnSubscribe { showLoadingIndicator(true) }
                .doFinally { showLoadingIndicator(false) }
                .subscribe({ result ->
                    if (result.success) data.addToNeedUpdate(MyQuestionsFragment::class.java.name)
                }, {
                    showError(it)
                })
    }

    /**
     * The card is never offered (see showQuestion), so this only reports that signing up is not
     * available.
     */
    fun openSignUpToDoc(activity: FragmentActivity) {
        viewState.turnSignUpOff()
        showError(Throwable(activity.getString(R.string.sign_up_to_doctor_unavailable)))
    }

    /**
     * After a login or logout the question is shown again when whether it is the user's own has
     * changed, because that decides its title, the rating bars and the last-visit mark.
     */
    override fun updateData(screenName: String) {
        super.updateData(screenName)
        val shown = question ?: return
        if (!profileData.isAuthorized()) {
            if (shown.isMine) showAgain(shown.copy(isMine = false))
            return
        }
        findUserQuestion(shown.id)
                .subscribe({ found ->
                    val current = if (found.isEmpty()) shown.copy(isMine = false) else found[0]
                    if (current.isMine != shown.isMine) showAgain(current)
                }, {
                    showError(it)
                })
    }

    private fun showAgain(question: DocQuestionV3) {
        this.question = null
        showQuestion(question)
    }

    /**
     * Pages through the user's questions until the one with this id turns up or a page is empty;
     * emits a list holding it, or an empty list.
     */
    private fun findUserQuestion(questionId: Int, page: Int = 1): Observable<List<DocQuestionV3>> =
            serverApi.userQuestions(page).concatMap { questions ->
                val found = questions.filter { it.id == questionId }
                if (found.isNotEmpty() || questions.isEmpty()) Observable.just(found)
                else findUserQuestion(questionId, page + 1)
            }

    /**
     * Accepts a SuccessBoolean result and ignores it.
     */
    private object IgnoreResult : Consumer<SuccessBoolean> {
        @Throws(Exception::class)
        override fun accept(sb: SuccessBoolean) {}
    }

    /**
     * Swallows any error, so a failure here reaches neither the view nor a crash.
     */
    private object IgnoreError : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {}
    }
}
