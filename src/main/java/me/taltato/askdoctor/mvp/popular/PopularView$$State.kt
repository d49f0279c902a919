/*
 * Stands between PopularPresenter and any attached PopularView, turning each view call into a
 * command object kept in mViewCommands. Each method records its command with beforeApply and calls
 * the same method on every attached view. It reports the command with afterApply only when at
 * least one view was there. All commands use AddToEndStrategy, so they stay queued in call order,
 * and a view that attaches later gets the whole sequence replayed, such as clearList followed by
 * addQuestions.
 */
package me.taltato.askdoctor.mvp.popular

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import me.taltato.askdoctor.models.DocQuestionV3

class `PopularView$$State` : MvpViewState<PopularView>(), PopularView {

    override fun addQuestions(list: List<DocQuestionV3>) {
        val command = AddQuestionsCommand(list)
        mViewCommands.beforeApply(command)
        // With no view attached, the command is still recorded by beforeApply, so it reaches the
        // next view that attaches, but afterApply is skipped.
        if(mViews != null && !mViews.isEmpty()) {
            for(view in mViews) {
                view.addQuestions(list);
            }
            mViewCommands.afterApply(command);
        }
    }

    override fun showSearchBar(show: Boolean) {
        val command = ShowSearchBarCommand(show)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for(view in mViews) {
                view.showSearchBar(show);
            }
            mViewCommands.afterApply(command);
        }
    }

    override fun clearList() {
        val command = ClearListCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for(view in mViews) {
                view.clearList();
            }
            mViewCommands.afterApply(command);
        }
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for(view in mViews) {
                view.hideKeyboard();
            }
            mViewCommands.afterApply(command);
        }
    }

    override fun removePullToRefresh() {
        val command = RemovePullToRefreshCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for(view in mViews) {
                view.removePullToRefresh();
            }
            mViewCommands.afterApply(command);
        }
    }

    override fun showLoadingIndicator(show: Boolean) {
        val command = ShowLoadingIndicatorCommand(show)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for(view in mViews) {
                view.showLoadingIndicator(show);
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Holds the list it was created with, so replaying every queued AddQuestionsCommand rebuilds
     * the appended pages in order.
     */
    inner class AddQuestionsCommand(@JvmField val list: List<DocQuestionV3>) : ViewCommand<PopularView>("addQuestions", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PopularView) {
            mvpView.addQuestions(list)
        }
    }
    inner class ShowSearchBarCommand(@JvmField val show: Boolean) : ViewCommand<PopularView>("showSearchBar", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PopularView) {
            mvpView.showSearchBar(show)
        }
    }
    /**
     * Replayed before the later addQuestions commands, it empties the list just as it did the
     * first time.
     */
    inner class ClearListCommand : ViewCommand<PopularView>("clearList", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PopularView) {
            mvpView.clearList()
        }
    }
    inner class HideKeyboardCommand : ViewCommand<PopularView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PopularView) {
            mvpView.hideKeyboard()
        }
    }
    inner class RemovePullToRefreshCommand : ViewCommand<PopularView>("removePullToRefresh", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PopularView) {
            mvpView.removePullToRefresh()
        }
    }
    /**
     * Because each call is appended, a replay shows and hides the indicator in the order it
     * happened and ends in the latest state.
     */
    inner class ShowLoadingIndicatorCommand(@JvmField val show: Boolean) : ViewCommand<PopularView>("showLoadingIndicator", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PopularView) {
            mvpView.showLoadingIndicator(show)
        }
    }
}
