/*
 * Collects an email address to finish a social-network sign-in and hands it to the presenter,
 * together with the network type, token and user id supplied when the fragment was created.
 * newInstance stores those three strings in the fragment arguments, and the Enter button handler
 * reads them back on every tap, so the fragment must be built through newInstance. The close icon
 * delegates to presenter.backPressed, and onShow asks the presenter for bottom navigation and a
 * transparent status bar without light icons.
 */
package ru.privino.profile.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import ru.privino.base.ui.BaseMvpFragment
import ru.privino.profile.R
import ru.privino.profile.mvp.ProfileEnterEmailFragmentView
import ru.privino.profile.mvp.ProfileEnterEmailPresenter

class ProfileEnterEmailFragment : BaseMvpFragment<ProfileEnterEmailPresenter>(), ProfileEnterEmailFragmentView {

    /**
     * Lateinit and filled in by the presenter binder's bind, so reading it before binding throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    override lateinit var presenter: ProfileEnterEmailPresenter

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_profile_enter_email
    }

    companion object {

        /**
         * Shared keys that newInstance writes and the Enter click handler reads, so both sides
         * stay in step only by using these constants.
         */
        private const val DATA_TYPE_SN = "DATA_TYPE_SN"
        private const val DATA_TOKEN = "DATA_TOKEN"
        private const val DATA_USER_ID = "DATA_USER_ID"

        fun newInstance(typeSocialNetwork: String, token: String, userId: String): ProfileEnterEmailFragment {
            val bundle = Bundle()
            bundle.putString(DATA_TYPE_SN, typeSocialNetwork)
            bundle.putString(DATA_TOKEN, token)
            bundle.putString(DATA_USER_ID, userId)

            val fragment = ProfileEnterEmailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener { presenter.backPressed() }
        view.findViewById<AppCompatButton>(R.id.btnEnter).setOnClickListener {
            // The double-bang reads mean a fragment created without newInstance, or missing any
            // key, crashes with a NullPointerException on the first Enter tap rather than at
            // creation.
            val typeSN = arguments!!.getString(DATA_TYPE_SN)!!
            val token = arguments!!.getString(DATA_TOKEN)!!
            val userId = arguments!!.getString(DATA_USER_ID)!!
            // The email is passed exactly as typed, including empty, since nothing here checks it.
            val email = view.findViewById<TextInputEditText>(R.id.etEmail).text.toString()
            presenter.enterEmail(email, typeSN, token, userId)
        }
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }
}
