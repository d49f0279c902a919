package ru.privino.base.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpView

interface BaseMvpActivityView : MvpView {
    fun selectTab(tab: Int)
    fun setStatusBarTransparent(transparent: Boolean)
    fun changeStatusBarColor(color: Int)
    fun setStatusBarLightIconsColor(light: Boolean)
    fun showBottomNavigation(show: Boolean)
    fun addFragment(fragment: Fragment)
    fun addFragment(fragment: Fragment, addToBackStack: Boolean)
    fun replaceFragment(fragment: Fragment)
    fun clearBackStack()
    fun backPressed()
    fun showError(message: String)
    fun showLoadingIndicator(show: Boolean)
    fun sendFirebaseAnalytics(bundle: Bundle)
    fun finishActivity()
    fun showKeyboard(show: Boolean)
    fun forceUpdateData()
}
