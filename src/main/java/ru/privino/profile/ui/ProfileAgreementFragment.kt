/*
 * Shows the agreement screen, whose only wired control is a close icon that calls the presenter's
 * backPressed. Each time the screen is shown, onShow asks the StartPresenter to show bottom
 * navigation, make the status bar transparent and turn off light status bar icons.
 */
package ru.privino.profile.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.arellomobile.mvp.presenter.InjectPresenter

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.base.ui.BaseMvpFragment
import ru.privino.profile.R
import ru.privino.profile.mvp.StartPresenter

class ProfileAgreementFragment : BaseMvpFragment<StartPresenter>(), BaseMvpFragmentView {

    @InjectPresenter
    override lateinit var presenter: StartPresenter

    override fun getLayoutResourceId() = R.layout.fragment_profile_agreement

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // requireView returns the view just created here, so the lookup finds ivClose in
        // fragment_profile_agreement.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            presenter.backPressed()
        }
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }

}
