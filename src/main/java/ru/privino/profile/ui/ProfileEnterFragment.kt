/*
 * Shows the profile entrance screen, whose only action is the Enter button, which asks the
 * presenter to open the profile. On onShow the fragment requests bottom navigation, a transparent
 * status bar and no light status bar icons.
 */
package ru.privino.profile.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.arellomobile.mvp.presenter.InjectPresenter
import me.taltato.askdoctor.mvp.profile.ProfileEnterView
import ru.privino.base.ui.BaseMvpFragment
import ru.privino.profile.R
import ru.privino.profile.mvp.ProfileEnterPresenter

class ProfileEnterFragment : BaseMvpFragment<ProfileEnterPresenter>(), ProfileEnterView {

    @InjectPresenter
    override lateinit var presenter: ProfileEnterPresenter

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_profile_entrance
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button does nothing itself; what opening the profile means is decided by
        // ProfileEnterPresenter.openProfile.
        view.findViewById<Button>(R.id.btnEnter).setOnClickListener {
            presenter.openProfile()
        }
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }
}
