/*
 * Loads pages of popular or searched questions from the server and pushes them to the screen's
 * view state, replacing the list on page 1 and appending later pages. The fields currentPage,
 * isSearching and query remember which feed and page are current, so loadMoreItems can ask for the
 * next page of the same feed. isLastPage stops paging once a later page comes back empty, and
 * requestCount lets only the newest request's answer reach the list.
 */
package me.taltato.askdoctor.mvp.popular

import com.arellomobile.mvp.InjectViewState

import io.reactivex.disposables.Disposable

import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.mvp.base.AskDoctorFragmentPresenter
import me.taltato.askdoctor.ui.AskDoctorScreens

@InjectViewState
class PopularPresenter: AskDoctorFragmentPresenter<PopularView>() {

    var currentPage = 1;
    var isLastPage = false
    var isSearching = false
    private lateinit var query: String
    /** The latest page request: no next page is asked for while it runs. */
    private var pageRequest: Disposable? = null
    /** Counts page requests; an answer to one that a newer request replaced is dropped. */
    private var requestCount = 0

    fun openNewQuestion() = router.navigateTo(AskDoctorScreens.NewQuestionScreen())

    fun loadPopularQuestions(page: Int) {
        currentPage = page
        isSearching = false

        if (page == 1) {
            isLastPage = false
        }

        // Bumping the counter before subscribing marks every earlier request as stale, so if a
        // search starts while a popular page is loading, the popular answer is dropped.
        val request = ++requestCount
        pageRequest = serverApi.popularQuestions(currentPage, 20)
                .doOnSubscribe {
                    showLoadingIndicator(true)
                }
                .doFinally {
                    showLoadingIndicator(false)
                }
                .subscribe({
                    if (request == requestCount) addQuestions(it, page)
                }, {
                    showError(it)
                })
    }

    fun loadSearchQuestions(query: String, page: Int) {
        currentPage = page
        this.query = query
        isSearching = true
        if (page == 1) {
            isLastPage = false
        }

        val request = ++requestCount
        pageRequest = serverApi.searchQuestions(query, currentPage, 20)
                .doOnSubscribe {
                    showLoadingIndicator(true)
                }
                .doFinally {
                    showLoadingIndicator(false)
                }
                .subscribe({
                    if (request == requestCount) addQuestions(it, page)
                }, {
                    showError(it)
                })
    }

    /**
     * Handled as the page it was asked for: page 1 replaces the list; a later page adds to it, and
     * an empty later page marks the end without touching the list.
     */
    private fun addQuestions(list: List<DocQuestionV3>, page: Int) {
        // An empty first page still clears the list and leaves isLastPage false.
        if (page > 1) {
            if (list.isEmpty()) {
                isLastPage = true
                return
            }
        } else {
            viewState.clearList()
        }
        viewState.addQuestions(list)
    }

    override fun updateData(screenName: String) {
        super.updateData(screenName)
        loadPopularQuestions(1)
    }

    fun loadQuestions() {
        if (isSearching) {
            loadSearchQuestions(query, currentPage)
        } else {
            loadPopularQuestions(currentPage)
        }
    }

    fun loadMoreItems() {
        // A null pageRequest, before any load, does not block, but an unfinished request does. For
        // example, on page 3 a call loads page 4, and if page 4 comes back empty, every later call
        // returns here.
        if (isLastPage || pageRequest?.isDisposed == false) {
            return
        }

        currentPage++
        loadQuestions()
    }

    fun openQuestion(question: DocQuestionV3) {
        router.navigateTo(AskDoctorScreens.QuestionScreen(question))
    }

    override fun showLoadingIndicator(show: Boolean) {
        viewState.showLoadingIndicator(show)
        // Both starting and ending a load also dismiss the pull-to-refresh spinner.
        viewState.removePullToRefresh()
    }

    fun showSearchBar(show: Boolean) {
        viewState.showSearchBar(show)

        if (!show) {
            loadPopularQuestions(1)
        }
    }
}
