/*
 * Drives a two-state password restore screen. At first it takes an email and passes it to
 * presenter.restore. When the presenter reports success through successRestore, the same views are
 * reused: the email field is hidden, the button is relabelled and rewired to the auth screen, and
 * the title and description are replaced.
 */
package ru.privino.profile.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import ru.privino.base.ui.BaseMvpFragment
import ru.privino.profile.R
import ru.privino.profile.mvp.ProfilePasswordRestoreFragmentView
import ru.privino.profile.mvp.ProfilePasswordRestorePresenter

class ProfilePasswordRestoreFragment : BaseMvpFragment<ProfilePasswordRestorePresenter>(), ProfilePasswordRestoreFragmentView {

    @InjectPresenter
    override lateinit var presenter: ProfilePasswordRestorePresenter

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_profile_password_restore
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener { presenter.backPressed() }
        view.findViewById<AppCompatButton>(R.id.btnRestore).setOnClickListener {
            // The typed email is sent unchecked, so empty input still reaches presenter.restore.
            presenter.restore(view.findViewById<TextInputEditText>(R.id.etEmail).text.toString())
        }
    }

    /**
     * Must run only while the view and context are attached; the double-bang accesses throw
     * NullPointerException otherwise.
     */
    override fun successRestore() {
        view!!.findViewById<FrameLayout>(R.id.flEmail).visibility = View.GONE
        view!!.findViewById<AppCompatButton>(R.id.btnRestore).text = context!!.getString(R.string.enter)
        // Setting a new listener replaces the restore one, so after success the button no longer
        // calls restore and goes to the auth screen instead.
        view!!.findViewById<AppCompatButton>(R.id.btnRestore).setOnClickListener {
            presenter.goToAuthScreen()
        }
        view!!.findViewById<TextView>(R.id.tvTitle).text = context!!.getString(R.string.password_restored)
        view!!.findViewById<TextView>(R.id.tvDescription).text = context!!.getString(R.string.password_restored_description)
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        // Unlike the other profile screens, this one asks for light status bar icons.
        presenter.setStatusBarLightIconsColor(true)
    }
}
