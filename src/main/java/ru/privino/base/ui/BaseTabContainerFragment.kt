package ru.privino.base.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import ru.privino.base.R
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * A tab with its own navigation stack on the child fragment manager. A is the type of the root
 * screen, B the type of the fragment that screen shows.
 */
abstract class BaseTabContainerFragment<A : SupportAppScreen, B : Fragment> : Fragment(), RouterProvider,
        BackButtonListener {

    /**
     * Each tab has its own Cicerone, so each keeps a separate stack.
     */
    private val cicerone = Cicerone.create()
    /**
     * Lazy because requireActivity and childFragmentManager need the fragment attached.
     */
    private val navigator by lazy { SupportAppNavigator(requireActivity(), childFragmentManager, R.id.tabContainer) }

    abstract fun getRootScreen(): A

    override fun getRouter(): Router = cicerone.router

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after a restore the child fragment manager already holds the
        // stack, which a new root would replace.
        if (savedInstanceState == null) router.newRootScreen(getRootScreen())
    }

    /**
     * Made in code with the id the navigator puts the tab's screens into.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            FrameLayout(requireContext()).apply { id = R.id.tabContainer }

    override fun onResume() {
        super.onResume()
        cicerone.navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        // Commands sent while paused wait in the holder until a navigator is set again.
        cicerone.navigatorHolder.removeNavigator()
        super.onPause()
    }

    /**
     * Called when the tab is shown again: its stack navigates and its visible screen is shown.
     */
    fun onShow() {
        // A tab shown again by hide and show does not resume, so the navigator is set here too.
        cicerone.navigatorHolder.setNavigator(navigator)
        (childFragmentManager.findFragmentById(R.id.tabContainer) as? BaseMvpFragment<*>)?.onShow()
    }

    override fun onBackPressed(): Boolean {
        // At the root screen back is left to the activity.
        if (childFragmentManager.backStackEntryCount == 0) return false
        router.exit()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the screen on top of this tab's stack.
        childFragmentManager.findFragmentById(R.id.tabContainer)?.onActivityResult(requestCode, resultCode, data)
    }
}
