/*
 * Shows the profile start screen. Its layout comes from getLayoutResourceId, and its two buttons
 * forward taps to the injected StartPresenter. Each onShow asks the presenter to show the bottom
 * navigation and to make the status bar transparent with light icons.
 */
package ru.privino.profile.ui

import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter

import kotlinx.android.synthetic.main.fragment_profile_start.*

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.base.ui.BaseMvpFragment
import ru.privino.profile.R
import ru.privino.profile.mvp.StartPresenter

class ProfileStartFragment : BaseMvpFragment<StartPresenter>(), BaseMvpFragmentView {

    @InjectPresenter override lateinit var presenter: StartPresenter

    override fun getLayoutResourceId() = R.layout.fragment_profile_start

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // btnNext and ivClose are synthetic view lookups, so listeners are attached only after
        // super.onViewCreated, once the layout exists.
        btnNext.setOnClickListener {
            presenter.startLoginScreen()
        }
        ivClose.setOnClickListener {
            presenter.backPressed()
        }
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(true)
    }
}
