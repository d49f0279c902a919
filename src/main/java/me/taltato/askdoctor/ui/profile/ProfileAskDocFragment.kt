/*
 * Shows a user's profile screen. Once the view exists, the presenter is asked to check the user,
 * and showUserInfo and showUserAdditionalInfo are the view methods through which it can fill in
 * the name, sex and age, avatar, height and weight. Taps on the avatar and on the logout button
 * are passed to the presenter. Each time the screen is shown, it asks for a transparent status bar
 * with light icons and a visible bottom navigation.
 */
package me.taltato.askdoctor.ui.profile

import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter
import com.squareup.picasso.Picasso

import java.util.Date

import kotlinx.android.synthetic.main.fragment_askdoc_profile.view.*

import me.taltato.askdoctor.R
import me.taltato.askdoctor.mvp.profile.ProfileAskDocPresenter
import me.taltato.askdoctor.mvp.profile.ProfileAskDocView
import me.taltato.askdoctor.ui.AskDocBaseFragment

import ru.privino.base.extensions.getAge
import ru.privino.profile.data.models.ProfileUser

class ProfileAskDocFragment : AskDocBaseFragment<ProfileAskDocPresenter>(), ProfileAskDocView {

    @InjectPresenter
    override lateinit var presenter: ProfileAskDocPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.checkUser()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These run after onViewCreated, so requireView returns the created view here instead of
        // throwing.
        requireView().ivProfileAvatar.setOnClickListener { presenter.startCommonProfileEdit() }
        requireView().btnLogout.setOnClickListener { presenter.logout() }
    }

    override fun onShow() {
        super.onShow()
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(true)
        presenter.showBottomNavigation(true)
    }

    override fun showUserInfo(profile: ProfileUser) {
        // The name and the second name go on separate lines of the same text view.
        requireView().tvName.text = "${profile.name}\n${profile.secondName}"
        // Any gender value other than exactly "MALE", including an empty one, shows the female
        // label.
        val sex: String =
            if (profile.gender == "MALE") getString(R.string.male) else getString(R.string.female)
        // The birthday is read as milliseconds since the epoch, the meaning the Date constructor
        // gives a Long.
        val age: Int = Date(profile.birthday)
            .getAge()
        requireView().tvSexAndAge.text = "${sex}, $age"

        // An empty avatar skips loading and leaves the image view as it is. fit waits until the
        // view has a size, and centerCrop then fills it and crops the overflow.
        if (profile.avatar.isNotEmpty()) {
            Picasso.get().load(profile.avatar).fit().centerCrop()
                .into(requireView().ivProfileAvatar)
        }
    }

    override fun showUserAdditionalInfo(height: Int, weight: Float) {
        requireView().tvHeight.text = height.toString()
        // Float text keeps a decimal part, so 70f shows as "70.0".
        requireView().tvWeight.text = weight.toString()
    }

    override fun getLayoutResourceId(): Int = R.layout.fragment_askdoc_profile
}
