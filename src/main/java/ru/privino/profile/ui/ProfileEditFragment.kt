/*
 * Edits the user's profile, with ProfileEditPresenter holding the draft and the accept icon asking
 * it to save. onViewCreated first calls initUser and only then attaches listeners. The presenter
 * fills the form back through showUserInfo. Text fields report every edit through
 * afterTextChanged, and the gender control reports its selected position. The date button opens a
 * spinner date picker; the chosen date is shown on the button and passed on as a timestamp.
 */
package ru.privino.profile.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton

import co.ceryle.segmentedbutton.SegmentedButtonGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.Picasso
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog

import ru.privino.base.ui.BaseMvpFragment
import ru.privino.base.utils.DateUtils
import ru.privino.profile.R
import ru.privino.profile.data.models.ProfileUser
import ru.privino.profile.mvp.ProfileEditFragmentView
import ru.privino.profile.mvp.ProfileEditPresenter
import ru.privino.profile.utils.UtilsUI

class ProfileEditFragment : BaseMvpFragment<ProfileEditPresenter>(), ProfileEditFragmentView {

    @InjectPresenter
    override lateinit var presenter: ProfileEditPresenter

    override fun getLayoutResourceId() = R.layout.fragment_profile_edit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No listener is attached yet when this runs. If showUserInfo runs inside this call, its
        // setText calls reach no watcher. A later showUserInfo echoes each text field back to the
        // presenter through the watchers below.
        presenter.initUser()

        requireView().findViewById<ImageView>(R.id.ivAccept).setOnClickListener {
            presenter.saveChanges()
        }

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            presenter.backPressed()
        }

        // The listener receives the selected segment position. showUserInfo maps MALE to 0 and any
        // other value to 1, so setGender gets that same position number.
        requireView().findViewById<SegmentedButtonGroup>(R.id.sbg_gender).setOnClickedButtonListener {
            presenter.setGender(it)
        }

        // A new dialog is built with the button's context on every click, so nothing from an
        // earlier dialog is reused.
        requireView().findViewById<AppCompatButton>(R.id.btn_date_picker).setOnClickListener { v: View ->
            val dialog = UtilsUI.createDatePicker(
                v.context,
                DatePickerDialog.OnDateSetListener { _: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                    requireView().findViewById<AppCompatButton>(R.id.btn_date_picker).text = DateUtils().getDateStr(year, monthOfYear, dayOfMonth)
                    // The picked year, month and day are converted twice: once into text for the
                    // button, once into a Long timestamp for the presenter.
                    val time: Long = DateUtils().getTimeStamp(year, monthOfYear, dayOfMonth)
                    presenter.setBirthday(time)
                })
            dialog.show()
        }

        // The full current text is sent after every change, so the presenter always holds the
        // latest value rather than only a final one.
        requireView().findViewById<TextInputEditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                presenter.setName(s.toString())
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etSurname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                presenter.setSecondName(s.toString())
            }
        })

        // Height and weight reach the presenter as raw strings that may be empty or non-numeric;
        // any parsing happens there.
        requireView().findViewById<TextInputEditText>(R.id.etHeight).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                presenter.setHeight(s.toString())
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etWeight).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                presenter.setWeight(s.toString())
            }
        })

        // Tapping the avatar does not change the image here; it delegates to the presenter's
        // startProfileSettingsScreen.
        requireView().findViewById<ImageView>(R.id.ivAvatar).setOnClickListener {
            presenter.startProfileSettingsScreen()
        }
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }

    /**
     * Writes every control from a ProfileUser. Once the watchers are attached, each setText here
     * also triggers the matching presenter setter.
     */
    override fun showUserInfo(user: ProfileUser) {
        // Only the exact string "MALE" selects position 0; any other value, including a lowercase
        // "male", selects position 1.
        requireView().findViewById<SegmentedButtonGroup>(R.id.sbg_gender).setPosition(if (user.gender != "MALE") 1 else 0)
        requireView().findViewById<TextInputEditText>(R.id.etName).setText(user.name)
        requireView().findViewById<TextInputEditText>(R.id.etSurname).setText(user.secondName)
        requireView().findViewById<TextInputEditText>(R.id.etHeight).setText(user.growth.toString())
        requireView().findViewById<TextInputEditText>(R.id.etWeight).setText(user.weight.toString())
        requireView().findViewById<AppCompatButton>(R.id.btn_date_picker).text = DateUtils().getDateStr(user.birthday)
        // An empty avatar string skips the load and leaves the layout's image. Otherwise Picasso
        // resizes the image to the view's measured size and center-crops it.
        if (user.avatar.isNotEmpty()) {
            Picasso.get().load(user.avatar).fit().centerCrop().into(requireView().findViewById<ImageView>(R.id.ivAvatar))
        }
    }
}
