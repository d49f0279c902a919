/*
 * Runs a sign-in screen with three modes: start (email only), login (email and password) and
 * registration. Each mode toggles layout sections and rebinds the shared next button, and the
 * presenter chooses which mode to show through the view interface. onViewCreated wires the back,
 * close and social buttons, initialises social networks, forwards every email edit to the
 * presenter and then opens start mode. Because every show method replaces btnNext's text and click
 * listener, the last mode shown decides what the button does. Activity results are handed to the
 * presenter unchanged.
 */
package ru.privino.profile.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import co.ceryle.segmentedbutton.SegmentedButtonGroup

import com.arellomobile.mvp.presenter.InjectPresenter

import com.tsongkha.spinnerdatepicker.DatePickerDialog

import android.content.Intent

import kotlinx.android.synthetic.main.fragment_profile_sign_in.view.*

import ru.privino.base.ui.BaseMvpFragment
import ru.privino.base.utils.DateUtils
import ru.privino.profile.R
import ru.privino.profile.mvp.SignInFragmentView
import ru.privino.profile.mvp.SignInPresenter
import ru.privino.profile.utils.UtilsUI

class ProfileSignInFragment : BaseMvpFragment<SignInPresenter>(), SignInFragmentView {

    /**
     * ProfileSignInFragment$$PresentersBinder fills this with a SignInPresenter, so reading it
     * before binding throws an uninitialised-property error.
     */
    @InjectPresenter override lateinit var presenter: SignInPresenter

    override fun getLayoutResourceId(): Int = R.layout.fragment_profile_sign_in

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().ivBack.setOnClickListener({
            presenter.backPressed()
        })
        requireView().ivClose.setOnClickListener({
            presenter.backPressed()
        })

        requireView().cvFB.setOnClickListener({
            // activity!! throws if the fragment is detached when a social card is clicked; the
            // same holds for the OK and VK cards.
            presenter.loginFb(activity!!)
        })
        requireView().cvOK.setOnClickListener({
            presenter.loginOk(activity!!)
        })
        requireView().cvVK.setOnClickListener({
            presenter.loginVk(activity!!)
        })

        // context!! throws if the fragment has no context at this point.
        presenter.initSocialNetwork(context!!)

        requireView().etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on each keystroke, so checkEmail runs once per change with the trimmed
                // text, not only when the button is pressed.
                presenter.checkEmail(s.toString().trim())
            }
        })

        // The screen always opens in start mode, whatever state was saved.
        showStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showStart() {
        requireView().tvHeaderTitle.text = context?.getString(R.string.entry)
        requireView().tvTitle.text = context?.getString(R.string.start_health)
        requireView().tvDescription.text = context?.getString(R.string.start_profile_desc)

        requireView().llRegister.visibility = View.GONE
        requireView().llAgreement.visibility = View.GONE
        requireView().llPassword.visibility = View.GONE

        requireView().btnNext.visibility = View.VISIBLE
        requireView().btnNext.text = context?.getString(R.string.start)
        requireView().btnNext.setOnClickListener {
            // Unlike the text watcher, this sends the untrimmed text, so leading or trailing
            // spaces reach checkEmail.
            presenter.checkEmail(requireView().etEmail.text.toString())
        }
    }

    override fun showLogin() {
        requireView().tvHeaderTitle.text = context?.getString(R.string.entry)
        requireView().tvTitle.text = context?.getString(R.string.entry)
        requireView().tvDescription.text = context?.getString(R.string.entry_description)

        requireView().llRegister.visibility = View.GONE
        requireView().llPassword.visibility = View.VISIBLE
        requireView().llAgreement.visibility = View.GONE

        requireView().btnNext.visibility = View.VISIBLE
        requireView().btnNext.text = context?.getString(R.string.next)
        // Replaces any earlier listener, because a view keeps only one click listener.
        requireView().btnNext.setOnClickListener {
            presenter.login(
                requireView().etEmail.text.toString(),
                requireView().etPassword.text.toString()
            )
        }

        // The link becomes visible here and is hidden in showRegister; showStart leaves it as it
        // was.
        requireView().tvForgotPassword.visibility = View.VISIBLE
        requireView().tvForgotPassword.setOnClickListener {
            presenter.loadRestorePasswordScreen()
        }
    }

    /**
     * The birthday argument seeds both the date button label and the value sent on registration.
     */
    override fun showRegister(height: Int, weight: Float, gender: String, birthday: Long) {
        requireView().tvHeaderTitle.text = context?.getString(R.string.registration)
        requireView().tvTitle.text = context?.getString(R.string.start_path)
        requireView().tvDescription.text = context?.getString(R.string.start_path_description)

        requireView().llRegister.visibility = View.VISIBLE
        requireView().llPassword.visibility = View.VISIBLE
        requireView().llAgreement.visibility = View.VISIBLE

        requireView().btnNext.visibility = View.VISIBLE

        // Updated by the date picker and sent on registration
        var currentBirthday: Long = birthday
        // A picked date relabels the button and overwrites currentBirthday, which the register
        // click reads when it runs. Each showRegister call starts a fresh variable from the
        // birthday argument.
        requireView().btnDatePicker.setOnClickListener {
            UtilsUI.createDatePicker(
                it.context,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    requireView().btnDatePicker.text =
                            DateUtils().getDateStr(year, monthOfYear, dayOfMonth)
                    currentBirthday = DateUtils().getTimeStamp(year, monthOfYear, dayOfMonth)
                }
            ).show()
        }
        // Until the user picks a date, the button shows the birthday that was passed in.
        requireView().btnDatePicker.text = DateUtils().getDateStr(birthday)

        requireView().sbg_gender.setOnClickedButtonListener(object :
            SegmentedButtonGroup.OnClickedButtonListener {
            override fun onClickedButton(position: Int) {
                // Each segment click sends the gender to the presenter at once; it is not part of
                // the register call.
                presenter.setGender(position)
            }
        })

        requireView().llAgreement.setOnClickListener {
            presenter.loadAgreementScreen()
        }

        requireView().btnNext.text = context?.getString(R.string.createAccount)
        requireView().btnNext.setOnClickListener {
            // Height and weight become null when their fields are empty or unparsable; for
            // example, "1.75" typed as height gives null because toIntOrNull rejects decimals.
            presenter.register(

                requireView().etEmail.text.toString(),
                requireView().etPassword.text.toString(),

                requireView().etName.text.toString(),
                requireView().etSecondName.text.toString(),

                requireView().etHeight.text.toString().toIntOrNull(),
                requireView().etWeight.text.toString().toFloatOrNull(),
                currentBirthday
            )
        }

        // Hides the forgot-password link that login mode may have shown.
        requireView().tvForgotPassword.visibility = View.GONE
    }

    override fun enableVk(enable: Boolean) {
        requireView().cvVK.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun enableOk(enable: Boolean) {
        requireView().cvOK.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun enableFb(enable: Boolean) {
        requireView().cvFB.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun showSocialNotAvailable() {
        // Hides only the label; the social cards are shown or hidden separately by the enable
        // methods.
        requireView().tvLoginSocialLabel.visibility = View.GONE
    }

    override fun showEmailLoadingIndicator(show: Boolean) {
        requireView().pbEmail.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Reapplies bottom navigation and status bar settings each time the screen is shown.
     */
    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }
}
