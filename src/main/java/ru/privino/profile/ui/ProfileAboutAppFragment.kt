/*
 * Shows an about screen whose close icon hands back navigation to the presenter and whose text
 * line shows the version read from the app's own package info. The StartPresenter is supplied
 * through @InjectPresenter. Each time the screen is shown, onShow asks that presenter to show
 * bottom navigation and set the status bar style.
 */
package ru.privino.profile.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.base.ui.BaseMvpFragment
import ru.privino.profile.R
import ru.privino.profile.mvp.StartPresenter

class ProfileAboutAppFragment : BaseMvpFragment<StartPresenter>(), BaseMvpFragmentView {

    @InjectPresenter
    override lateinit var presenter: StartPresenter

    override fun getLayoutResourceId() = R.layout.fragment_profile_about

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            presenter.backPressed()
        }

        // getPackageInfo with flags 0 looks up this app's own package. If it throws
        // NameNotFoundException, only the stack trace is printed and tvVersion keeps the text its
        // layout gives it.
        try {
            val packageInfo = requireContext().packageManager.getPackageInfo(
                requireContext().packageName,
                0
            )
            val versionName = packageInfo.versionName
            val versionCode = packageInfo.versionCode

            // For a versionName of 1.2 and a versionCode of 15, the label reads "Версия 1.2,
            // сборка 15".
            requireView().findViewById<TextView>(R.id.tvVersion).text = "Версия $versionName, сборка $versionCode"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }
}
