/*
 * Shows the profile settings list and forwards every tap to ProfileSettingsPresenter, which
 * handles navigation and exit. Moxy injects the presenter through the generated binder, and onShow
 * asks it to adjust the bottom navigation and status bar.
 */
package ru.privino.profile.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.base.ui.BaseMvpFragment
import ru.privino.profile.R
import ru.privino.profile.mvp.ProfileSettingsPresenter

class ProfileSettingsFragment : BaseMvpFragment<ProfileSettingsPresenter>(), BaseMvpFragmentView {

    /**
     * Filled by the generated binder's bind method; the override supplies the presenter property
     * required by BaseMvpFragment.
     */
    @InjectPresenter
    override lateinit var presenter: ProfileSettingsPresenter

    override fun getLayoutResourceId(): Int = R.layout.fragment_profile_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            presenter.backPressed()
        }

        requireView().findViewById<LinearLayout>(R.id.llAboutApp).setOnClickListener {
            presenter.startAboutAppScreen()
        }

        requireView().findViewById<LinearLayout>(R.id.llAgreement).setOnClickListener {
            presenter.startAgreementScreen()
        }

        requireView().findViewById<LinearLayout>(R.id.llChangePassword).setOnClickListener {
            presenter.startChangePasswordScreen()
        }

        requireView().findViewById<TextView>(R.id.tvExit).setOnClickListener {
            presenter.exit()
        }
    }

    /**
     * After the base handling, shows the bottom navigation, makes the status bar transparent and
     * turns off light status-bar icons, so the icons stay dark on this screen.
     */
    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }
}
