/*
 * Hosts the bottom-navigation tabs and the shared fragment container, and carries out the fragment
 * moves that MainActivityPresenter requests through MainActivityView. A tab tap clears the back
 * stack and then switches tab fragments, which are kept by tag and hidden or shown rather than
 * rebuilt. After each switch, the presenter receives the new tab's router and rechecks the intent
 * extras.
 */
package me.taltato.askdoctor.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.bottomnavigation.BottomNavigationView

import me.taltato.askdoctor.R
import me.taltato.askdoctor.mvp.main.MainActivityPresenter
import me.taltato.askdoctor.mvp.main.MainActivityView
import me.taltato.askdoctor.ui.tabs.MyQuestionsTabFragment
import me.taltato.askdoctor.ui.tabs.PopularTabFragment
import me.taltato.askdoctor.ui.tabs.ProfileTabFragment

import ru.privino.base.ui.BaseActivity
import ru.privino.base.ui.BaseMvpFragment
import ru.privino.base.ui.BaseTabContainerFragment

class MainActivity : BaseActivity<MainActivityPresenter>(), MainActivityView {

    @InjectPresenter
    override lateinit var presenter: MainActivityPresenter

    override val layoutResourceId: Int
        get() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The back stack is cleared first, so screens pushed with addFragment do not remain on it;
        // returning true keeps the tapped item selected.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener { item ->
            clearBackStack()
            changeTab(item.itemId)
            true
        }
        presenter.openStartScreens()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Kept as the activity's intent, so a tab switch checks these newer extras.
        setIntent(intent)
        if (intent != null) {
            presenter.checkExtras(intent.extras)
        }
    }

    override fun selectTab(tabId: Int) {
        val view = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        view.selectedItemId = tabId
    }

    private fun changeTab(tab: Int) {
        presenter.showLoadingIndicator(false)
        var currentFragment: Fragment? = null
        // Only the first visible fragment counts as current; if none is visible, nothing is
        // hidden.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.isVisible) {
                currentFragment = fragment
                break
            }
        }

        var newFragment: Fragment? = supportFragmentManager.findFragmentByTag(tab.toString())
        // Tapping the tab already shown stops here, so neither onShow nor the extras check runs.
        if (currentFragment != null && newFragment != null && currentFragment === newFragment) {
            return
        }

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment)
            // onPause is called directly because hiding a fragment does not pause it.
            currentFragment.onPause()
        }

        // Tab fragments are tagged with the item id as text, so a later visit finds and shows the
        // same instance; an id outside the three tabs throws IllegalArgumentException.
        if (newFragment == null) {
            newFragment = when (tab) {
                R.id.navigation_my_questions -> MyQuestionsTabFragment()

                R.id.navigation_popular -> PopularTabFragment()

                R.id.navigation_profile -> ProfileTabFragment()

                else -> throw IllegalArgumentException()
            }
            fragmentTransaction.add(R.id.container, newFragment, tab.toString())
        } else {
            fragmentTransaction.show(newFragment)
            if (newFragment is BaseTabContainerFragment<*, *>) {
                newFragment.onShow()
            } else if (newFragment is BaseMvpFragment<*>) {
                newFragment.onShow()
            }
        }

        // commitNow runs the transaction at once, so the new tab is attached before its router is
        // read.
        fragmentTransaction.commitNow()
        if (newFragment is BaseTabContainerFragment<*, *>) {
            presenter.currentTabFragmentRouter = newFragment.router
        }

        presenter.checkExtras(intent.extras)
    }

    /**
     * Adds on top of the current content and records a back stack entry named after the fragment
     * class, so back or clearBackStack removes it; the commit runs asynchronously.
     */
    override fun addFragment(fragment: AskDocBaseFragment<*>) {
        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(fragment.javaClass.name)
                .commit()
    }

    /**
     * No back stack entry is made, so back cannot return to the replaced fragment.
     */
    override fun replaceFragment(fragment: Fragment) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack.
     */
    override fun clearBackStack() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun backPressed() {
        onBackPressed()
    }

    override fun showLoadingIndicator(show: Boolean) {
        val layout = findViewById<RelativeLayout>(R.id.rlBusy)
        layout.visibility = if (show) View.VISIBLE else View.GONE
    }

}
