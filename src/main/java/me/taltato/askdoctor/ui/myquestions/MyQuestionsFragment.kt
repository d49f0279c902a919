/*
 * Shows the question list screen. It wires the ask button, pull-to-refresh and a scroll listener
 * that requests further pages, hands the presenter to a MyQuestionsAdapter and asks the presenter
 * to load questions. The presenter drives the screen back through the view methods. These switch
 * between the list and the empty state, replace or extend the adapter data, confirm deletions in a
 * dialog and stop the refresh spinner. Loading is requested on activity creation, on every resume
 * and on each pull to refresh.
 */
package me.taltato.askdoctor.ui.myquestions

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter

import kotlinx.android.synthetic.main.myquestions_fragment.*

import me.taltato.askdoctor.R
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.mvp.myquestions.MyQuestionsPresenter
import me.taltato.askdoctor.mvp.myquestions.MyQuestionsView
import me.taltato.askdoctor.ui.AskDocBaseFragment

class MyQuestionsFragment : AskDocBaseFragment<MyQuestionsPresenter>(), MyQuestionsView {

    @InjectPresenter
    override lateinit var presenter: MyQuestionsPresenter
    lateinit var adapter: MyQuestionsAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        btnAskNewQuestion.setOnClickListener { presenter.openNewQuestion() }

        val linearLayoutManager = LinearLayoutManager(context)
        rvMain.layoutManager = linearLayoutManager
        rvMain.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

                // The presenter's shared isLastPage and inLoadingProcess flags keep the many
                // onScrolled callbacks from requesting pages past the end or while one is already
                // loading.
                if (!MyQuestionsPresenter.isLastPage && !MyQuestionsPresenter.inLoadingProcess) {
                    // Fires once the last row is visible. With 20 rows, 6 visible and the first at
                    // index 14, 6 + 14 >= 20. firstVisibleItemPosition is -1 when no row is laid
                    // out, and no page is requested while fewer than 20 rows are listed.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 20) {
                        presenter.loadMoreItems()
                    }
                }
            }
        })
        swipeRefresh.setOnRefreshListener {
            presenter.loadMyQuestions()
        }
        adapter = MyQuestionsAdapter(presenter)
        rvMain.adapter = adapter
        presenter.loadMyQuestions()
    }

    override fun getLayoutResourceId() = R.layout.myquestions_fragment

    override fun onResume() {
        super.onResume()
        // Requests the list again on every resume, in addition to the request made in
        // onActivityCreated.
        presenter.loadMyQuestions()
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }

    override fun showNoQuestionsYet(show: Boolean) {
        // The swipe container and list are always toggled opposite to the empty-state layout.
        swipeRefresh.visibility = if (show) View.GONE else View.VISIBLE
        rlNoQuestionsYet.visibility = if (show) View.VISIBLE else View.GONE
        rvMain.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun showQuestions(questions: List<DocQuestionV3>) {
        showNoQuestionsYet(false)
        adapter.setData(questions)
    }

    override fun addQuestions(questions: List<DocQuestionV3>) {
        adapter.addAll(questions)
    }

    override fun confirmToRemoveQuestion(question: DocQuestionV3) {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(context!!.getString(R.string.delete_confirm))
        builder.setPositiveButton(R.string.delete) { dialog, which ->
            presenter.removeQuestion(question)
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    override fun removeQuestion(question: DocQuestionV3) {
        adapter.remove(question)
    }

    override fun removePullToRefresh() {
        swipeRefresh.isRefreshing = false
    }
}
