package me.taltato.askdoctor.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Under a transparent status bar adjustResize does not work, so while the keyboard is open the
 * content view gets a bottom padding of the keyboard's height. Works from construction until the
 * content view leaves the window.
 */
class KeyboardUtil(activity: Activity, private val contentView: View) {

    private val decorView = activity.window.decorView

    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        val keyboardHeight = (decorView.context.resources.displayMetrics.heightPixels - visible.bottom).coerceAtLeast(0)
        if (contentView.paddingBottom != keyboardHeight) {
            contentView.setPadding(contentView.paddingLeft, contentView.paddingTop, contentView.paddingRight, keyboardHeight)
        }
    }

    init {
        decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        contentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}

            override fun onViewDetachedFromWindow(view: View) {
                decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                contentView.removeOnAttachStateChangeListener(this)
            }
        })
    }

    companion object {
        /**
         * Hides the soft keyboard of the focused view; does nothing without an activity or focus.
         */
        fun hideKeyboard(activity: Activity?) {
            val focused = activity?.currentFocus ?: return
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(focused.windowToken, 0)
        }
    }
}
