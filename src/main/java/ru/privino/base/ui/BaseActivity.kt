/*
 * Activity base that passes its lifecycle to an MvpDelegate and carries out the activity-view
 * commands that presenters send: status bar colour and icons, bottom navigation visibility, adding
 * fragments, errors as toasts, the keyboard and finishing. Back presses and activity results go to
 * the visible fragments first. forceUpdateData asks the visible tab or screen to reload.
 * Subclasses give the presenter and the layout, and addFragment needs R.id.container in that
 * layout.
 */
package ru.privino.base.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpDelegate
import ru.privino.base.R
import ru.privino.base.mvp.BaseMvpActivityPresenter
import ru.privino.base.mvp.BaseMvpActivityView
import timber.log.Timber

/**
 * Activity hosting Moxy's delegate (Moxy 1.5.5 has no AndroidX activity) and the activity view
 * calls its subclass does not handle itself. Fragments go into R.id.container.
 */
abstract class BaseActivity<P : BaseMvpActivityPresenter<*>> : AppCompatActivity(), BaseMvpActivityView {

    abstract var presenter: P

    abstract val layoutResourceId: Int

    /**
     * Lazy, so the delegate is built on its first use in onCreate, once the activity object
     * exists.
     */
    private val mvpDelegate by lazy { MvpDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
        setContentView(layoutResourceId)
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onSaveInstanceState(outState)
        // Detaching right after the state is saved stops presenter commands from reaching a view
        // whose state Android already holds.
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate.onDestroyView()
        // onDestroyView runs on every destroy, but onDestroy runs only when finishing, so on
        // rotation the presenter outlives this activity instance.
        if (isFinishing) mvpDelegate.onDestroy()
    }

    /**
     * The visible tab handles back inside its own stack first.
     */
    override fun onBackPressed() {
        // Only the first visible fragment is asked. If it is no BackButtonListener, or it returns
        // false, the default back handling runs.
        val listener = supportFragmentManager.fragments.firstOrNull { it.isVisible } as? BackButtonListener
        if (listener?.onBackPressed() != true) super.onBackPressed()
    }

    /**
     * Results of requests the activity started itself (social logins) reach the visible fragments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FragmentActivity puts a fragment's index in the upper 16 bits of requests that fragments
        // start, so a zero shift means the activity started it. For example, 5 shr 16 is 0 and is
        // forwarded, while 0x10005 shr 16 is 1 and is not.
        if (requestCode shr 16 == 0) {
            supportFragmentManager.fragments.filter { it.isVisible }
                    .forEach { it.onActivityResult(requestCode, resultCode, data) }
        }
    }

    override fun setStatusBarTransparent(transparent: Boolean) {
        // Transparent lets the content draw under the status bar; otherwise the theme's
        // colorPrimaryDark is restored.
        changeStatusBarColor(if (transparent) Color.TRANSPARENT else ContextCompat.getColor(this, R.color.colorPrimaryDark))
    }

    override fun changeStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    override fun setStatusBarLightIconsColor(light: Boolean) {
        val decor = window.decorView
        // Clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives light icons for a dark bar, and setting
        // it gives dark icons. The other system UI flags are kept.
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun showBottomNavigation(show: Boolean) {
        // Because of the ?. call, a layout without bottomNavigation makes this do nothing.
        findViewById<View>(R.id.bottomNavigation)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun addFragment(fragment: Fragment) {
        addFragment(fragment, true)
    }

    override fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().add(R.id.container, fragment)
        // The back stack entry is named after the fragment's class.
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.name)
        transaction.commit()
    }

    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun sendFirebaseAnalytics(bundle: Bundle) {
        Timber.d("analytics event %s", bundle)
    }

    override fun finishActivity() {
        finish()
    }

    override fun showKeyboard(show: Boolean) {
        // With no focused view there is nothing to show or hide the keyboard for, so the call does
        // nothing.
        val focus = currentFocus ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) imm.showSoftInput(focus, 0) else imm.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    /**
     * Shows the visible screens again, so they reload what their data layer marks.
     */
    override fun forceUpdateData() {
        // Visible fragments of neither type are skipped.
        supportFragmentManager.fragments.filter { it.isVisible }.forEach {
            when (it) {
                is BaseTabContainerFragment<*, *> -> it.onShow()
                is BaseMvpFragment<*> -> it.onShow()
            }
        }
    }
}
