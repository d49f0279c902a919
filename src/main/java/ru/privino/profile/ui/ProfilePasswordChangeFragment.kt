/*
 * Lets the user change their password by entering the old password, a new one and a confirmation,
 * then tapping the accept icon. The accept handler validates the three fields locally and only
 * then calls presenter.saveChanges. Back and "forgot password" taps are handed to the presenter,
 * and onShow requests bottom navigation, a transparent status bar and no light status bar icons.
 */
package ru.privino.profile.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.base.ui.BaseMvpFragment
import ru.privino.profile.R
import ru.privino.profile.mvp.ProfilePasswordChangePresenter

class ProfilePasswordChangeFragment : BaseMvpFragment<ProfilePasswordChangePresenter>(), BaseMvpFragmentView {

    @InjectPresenter
    override lateinit var presenter: ProfilePasswordChangePresenter

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_profile_password_change
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fields are checked in order: old, new, then confirmation. Any empty field makes the tap
        // silently do nothing, with no error shown.
        view.findViewById<ImageView>(R.id.ivAccept).setOnClickListener {
            val oldPassword = view.findViewById<TextInputEditText>(R.id.etPassword).text.toString()
            if (oldPassword.isEmpty()) return@setOnClickListener

            val newPassword = view.findViewById<TextInputEditText>(R.id.etNewPassword).text.toString()
            if (newPassword.isEmpty()) return@setOnClickListener

            val confirmedNewPassword = view.findViewById<TextInputEditText>(R.id.etPasswordAccept).text.toString()
            if (confirmedNewPassword.isEmpty()) return@setOnClickListener

            // Only a mismatch gets feedback, wrapped as a Throwable whose message says the new
            // password and confirmation do not match. For example, "abc1" and "abc2" stop here,
            // while identical values go on to saveChanges.
            if (newPassword != confirmedNewPassword) {
                presenter.showError(Throwable("Новый пароль и подтверждение не совпадают"))
                return@setOnClickListener
            }

            // Only the old and new passwords leave this fragment; the confirmation is used just
            // for the check above, and the old password is never compared to the new one.
            presenter.saveChanges(
                oldPassword = oldPassword,
                newPassword = newPassword
            )
        }

        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener { presenter.backPressed() }

        // Goes to the restore screen through the presenter instead of opening it directly.
        view.findViewById<TextView>(R.id.tvForgotPassword).setOnClickListener { presenter.loadRestorePasswordScreen() }
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }
}
