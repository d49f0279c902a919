/*
 * Fragment base that passes its lifecycle to an MvpDelegate and decides in onDestroy whether the
 * presenter is destroyed. That happens only when the activity finishes, or this fragment or an
 * ancestor is being removed, and not after state was saved. onShow runs whenever the screen
 * resumes unhidden or is unhidden later, and it reloads when the presenter's data layer marks the
 * screen.
 */
package ru.privino.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpDelegate
import ru.privino.base.mvp.BaseMvpFragmentPresenter

/**
 * Fragment hosting Moxy's delegate the way Moxy's own fragments do (Moxy 1.5.5 has no AndroidX
 * fragment), with the presenter routed by the tab that hosts it.
 */
abstract class BaseMvpFragment<P : BaseMvpFragmentPresenter<*>> : Fragment() {

    abstract var presenter: P

    abstract fun getLayoutResourceId(): Int

    /**
     * Set in onSaveInstanceState, cleared in onStart and onResume, and cleared again by the
     * onDestroy that reads it.
     */
    private var stateSaved = false
    private val mvpDelegate by lazy { MvpDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The router is set after mvpDelegate.onCreate, where Moxy's delegate injects presenters.
        // Without a RouterProvider parent, the presenter keeps whatever router it had.
        mvpDelegate.onCreate(savedInstanceState)
        (parentFragment as? RouterProvider)?.let { presenter.router = it.router }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutResourceId(), container, false)

    override fun onStart() {
        super.onStart()
        stateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
        mvpDelegate.onAttach()
        // Fragments hidden by a show/hide transaction, such as other tabs, wait for
        // onHiddenChanged instead.
        if (!isHidden) onShow()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onShow()
    }

    /**
     * Runs each time the screen becomes visible; reloads it when its data layer marks it.
     */
    open fun onShow() {
        val screenName = javaClass.name
        // The screen's key is its class name. Null data or a false answer means no reload.
        if (presenter.data?.isNeedUpdate(screenName) == true) presenter.updateData(screenName)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (requireActivity().isFinishing) {
            mvpDelegate.onDestroy()
            return
        }
        // State was saved while the activity is not finishing, so the presenter is kept for the
        // re-created fragment.
        if (stateSaved) {
            stateSaved = false
            return
        }
        var parent = parentFragment
        var anyParentIsRemoving = false
        // The walk stops at the first ancestor that is being removed, or at the top.
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        // A fragment destroyed while neither it nor any ancestor is being removed keeps its
        // presenter.
        if (isRemoving || anyParentIsRemoving) mvpDelegate.onDestroy()
    }
}
