/*
 * Shows the popular-questions feed in a RecyclerView through PopularAdapter and switches between
 * the navigation bar and a search bar, routing every user action to PopularPresenter.
 * onViewCreated builds the adapter, wires pull to refresh, the new-question button and the search
 * controls, then asks the presenter for the first questions. The presenter answers through the
 * view methods below, which fill or clear the adapter, stop the refresh spinner and toggle the
 * busy overlay. A single InputMethodManager, fetched once, is captured by the search listeners to
 * show or hide the keyboard.
 */
package me.taltato.askdoctor.ui.popular

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton

import me.taltato.askdoctor.R
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.mvp.popular.PopularAdapter
import me.taltato.askdoctor.mvp.popular.PopularPresenter
import me.taltato.askdoctor.mvp.popular.PopularView
import me.taltato.askdoctor.ui.AskDocBaseFragment
import me.taltato.askdoctor.utils.KeyboardUtil

class PopularFragment : AskDocBaseFragment<PopularPresenter>(), PopularView {
    @InjectPresenter
    override lateinit var presenter: PopularPresenter
    /**
     * Built in onViewCreated; addQuestions or clearList called before that would throw for an
     * uninitialized lateinit.
     */
    lateinit var adapter: PopularAdapter
    /** Detached in onStop and set again in onStart. */
    private var searchFocusListener: View.OnFocusChangeListener? = null

    override fun getLayoutResourceId(): Int = R.layout.fragment_popular

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            presenter.openNewQuestion()
        }

        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            // Pull to refresh reloads page 1; the spinner stays until removePullToRefresh sets
            // isRefreshing to false.
            presenter.loadPopularQuestions(1)
        }

        adapter = PopularAdapter(presenter)
        this.view!!.findViewById<RecyclerView>(R.id.rvFeed).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.rvFeed).adapter = adapter

        var imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        this.view!!.findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The clear icon shows only while the field has text, so emptying it, from code or by
            // the user, hides the icon again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (this@PopularFragment.view!!.findViewById<ImageView>(R.id.ivSearchClear)).visibility = if (s!!.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        // Only the keyboard's search action runs a search, always from page 1 with the field's
        // whole text, then hides the keyboard. Returning true marks the action handled, while any
        // other action returns false and keeps its default handling.
        this.view!!.findViewById<EditText>(R.id.etSearch).setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.loadSearchQuestions(this.view!!.findViewById<EditText>(R.id.etSearch).text.toString(), 1)
                imm.hideSoftInputFromWindow(this.view!!.findViewById<EditText>(R.id.etSearch).windowToken, 0)
                return@OnEditorActionListener true
            }
            false
        })

        // The listener is only created here; onStart attaches it, which works because
        // onViewCreated runs before onStart. Gaining focus shows the keyboard, and losing it hides
        // the keyboard.
        searchFocusListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    imm.showSoftInput(this@PopularFragment.view!!.findViewById<EditText>(R.id.etSearch), InputMethodManager.SHOW_IMPLICIT)
                } else {
                    imm.hideSoftInputFromWindow(this@PopularFragment.view!!.findViewById<EditText>(R.id.etSearch).windowToken, 0)
                }
            }
        }

        this.view!!.findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            presenter.showSearchBar(true)
        }

        this.view!!.findViewById<ImageView>(R.id.ivSearchBack).setOnClickListener {
            presenter.showSearchBar(false)
        }

        this.view!!.findViewById<ImageView>(R.id.ivSearchClear).setOnClickListener {
            // Emptying the field also hides the clear icon through the text watcher, and the
            // keyboard is kept up for new input.
            this.view!!.findViewById<EditText>(R.id.etSearch).setText("")
            imm.showSoftInput(this.view!!.findViewById<EditText>(R.id.etSearch), InputMethodManager.SHOW_IMPLICIT)
        }


        // This runs on every view creation, so a recreated view loads its questions again.
        presenter.loadQuestions()
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
    }
    override fun onStart() {
        super.onStart()
        view!!.findViewById<EditText>(R.id.etSearch).onFocusChangeListener = searchFocusListener
    }
    override fun onStop() {
        super.onStop()
        view!!.findViewById<EditText>(R.id.etSearch).onFocusChangeListener = null
    }
    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }

    override fun addQuestions(list: List<DocQuestionV3>) {
        adapter.addAll(list)
    }

    override fun showSearchBar(show: Boolean) {
        if (show) {
            view!!.findViewById<LinearLayout>(R.id.llSearchBar).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.llNavBar).visibility = View.GONE
            // requestFocus fires the focus listener, which shows the keyboard, but only while that
            // listener is attached between onStart and onStop.
            view!!.findViewById<EditText>(R.id.etSearch).requestFocus()
        } else {
            view!!.findViewById<LinearLayout>(R.id.llSearchBar).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.llNavBar).visibility = View.VISIBLE
            // Clearing the text hides the clear icon, so the search bar opens empty next time; the
            // list itself is left as it is.
            view!!.findViewById<EditText>(R.id.etSearch).setText("")
            hideKeyboard()

        }
    }

    override fun clearList() {
        adapter.clear()
    }

    override fun removePullToRefresh() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
    }

    override fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(activity)
    }

    override fun showLoadingIndicator(show: Boolean) {
        view!!.findViewById<RelativeLayout>(R.id.rlBusy).visibility = if (show) View.VISIBLE else View.GONE
    }
}
