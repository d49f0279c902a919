/*
 * Supplies the Moxy library with a new MyQuestionsView$$State, the command queue that
 * MyQuestionsPresenter's viewState records into.
 */
package me.taltato.askdoctor.mvp.myquestions

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `MyQuestionsPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `MyQuestionsView$$State`()
	}
}
