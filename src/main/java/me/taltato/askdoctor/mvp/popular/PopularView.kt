/*
 * Declares the screen commands: add or clear questions, toggle the search bar, hide the keyboard,
 * and set the loading and pull-to-refresh indicators.
 */
package me.taltato.askdoctor.mvp.popular

import me.taltato.askdoctor.models.DocQuestionV3

import ru.privino.base.mvp.BaseMvpFragmentView

interface PopularView: BaseMvpFragmentView {
    fun addQuestions(list: List<DocQuestionV3>)

    fun showSearchBar(show: Boolean)

    fun clearList()

    fun hideKeyboard()

    fun removePullToRefresh()

    fun showLoadingIndicator(show: Boolean)
}
