/*
 * Drives the My Questions screen. It loads the signed-in user's questions page by page from
 * serverApi and pushes them to the view. It removes a question after the user confirms, and it
 * navigates to the question screens. Every request turns the loading indicator on when it
 * subscribes and off when it finishes, and each of these toggles also clears pull-to-refresh.
 * loadMyQuestions restarts paging at page 1, and loadMoreItems continues from where the last
 * successful page left off.
 */
package me.taltato.askdoctor.mvp.myquestions

import com.arellomobile.mvp.InjectViewState
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.mvp.base.AskDoctorFragmentPresenter
import me.taltato.askdoctor.ui.AskDoctorScreens

@InjectViewState
class MyQuestionsPresenter : AskDoctorFragmentPresenter<MyQuestionsView>() {
	/**
	 * These flags live in the companion object, so they are shared by every MyQuestionsPresenter
	 * instance rather than held per screen.
	 */
	companion object {
		var inLoadingProcess = false
		var isLastPage = false
	}
	/**
	 * This is the next page to request. After a non-empty first page it is 2, so the next
	 * loadMoreItems asks for page 2 and, if that page is non-empty, leaves it at 3.
	 */
	private var currentPage = 1


	fun openQuestion(question: DocQuestionV3) {
		router.navigateTo(AskDoctorScreens.QuestionScreen(question))
	}

	fun confirmToRemoveQuestion(question: DocQuestionV3) {
		viewState.confirmToRemoveQuestion(question)
	}

	fun removeQuestion(question: DocQuestionV3) {
		if (profileData.isAuthorized()) {
			// The view drops the question only when the server reports success. A result without
			// success changes nothing on screen, and request errors go to showError.
			serverApi.removeQuestion(question.id)
					.doOnSubscribe { showLoadingIndicator(true) }
					.doFinally { showLoadingIndicator(false) }
					.subscribe({ result ->
						if (result.success) viewState.removeQuestion(question)
					}, { throwable ->
						showError(throwable)
					})
		} else {
			showError(Throwable("Пользователь не авторизован"))
		}
	}

	fun loadMyQuestions() {
		currentPage = 1
		if (profileData.isAuthorized()) {
			serverApi.userQuestions(currentPage)
					.doOnSubscribe { showLoadingIndicator(true) }
					.doFinally { showLoadingIndicator(false) }
					.subscribe({ questions ->
						if (!questions.isEmpty()) {
							viewState.showQuestions(questions)
							currentPage++
						} else {
							// An empty first page means the user has no questions yet, so the
							// placeholder is shown and paging is marked finished.
							viewState.showNoQuestionsYet(true)
							isLastPage = true
						}
					}, { throwable ->
						showError(throwable)
					})
		} else {
			// Users who are not authorized see the empty placeholder rather than an error.
			viewState.showNoQuestionsYet(true)
		}
	}

	fun loadMoreItems() {
		if (profileData.isAuthorized()) {
			serverApi.userQuestions(currentPage)
					.doOnSubscribe { showLoadingIndicator(true) }
					.doFinally { showLoadingIndicator(false) }
					.subscribe({ questions ->
						if (!questions.isEmpty()) {
							viewState.addQuestions(questions)
							currentPage++
						} else {
							// An empty page leaves currentPage unchanged, so a later call asks for
							// the same page again.
							isLastPage = true
						}
					}, { throwable ->
						showError(throwable)
					})
		}
	}

	fun openNewQuestion() {
		router.navigateTo(AskDoctorScreens.NewQuestionScreen())
	}

	fun showNoQuestionsYet(show: Boolean) {
		viewState.showNoQuestionsYet(show)
	}

	override fun updateData(screenName: String) {
		super.updateData(screenName)
		// Every data refresh restarts from page 1 and replaces the shown list.
		loadMyQuestions()
	}

	override fun showLoadingIndicator(show: Boolean) {
		super.showLoadingIndicator(show)
		viewState.removePullToRefresh()
	}
}
