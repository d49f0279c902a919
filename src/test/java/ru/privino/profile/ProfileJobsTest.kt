/*
 * Drives each profile job on the profile tab of a launched MainActivity against StandInServer, as
 * a user would: opening screens, typing into fields, clicking, then checking the screens shown and
 * what the server stored. Private helpers find views in a fragment's view, wait for a given
 * screen, and set up accounts either signed out or logged in with known parameters. Navigation
 * helpers build on one another: openSignIn and openSettings both start from openProfileTab and
 * expect the tab's first screen to match whether someone is signed in. The tests rely on
 * ProfileDataLayer's global sign-in state, so an account helper is called before launch.
 */
package ru.privino.profile

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.tsongkha.spinnerdatepicker.DatePicker
import me.taltato.AppHarness
import me.taltato.askdoctor.R
import me.taltato.askdoctor.ui.MainActivity
import me.taltato.askdoctor.ui.profile.ProfileAskDocFragment
import me.taltato.askdoctor.ui.tabs.ProfileTabFragment
import me.taltato.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.privino.base.utils.DateUtils
import ru.privino.base.utils.PreferencesUtils
import ru.privino.profile.data.ProfileDataLayer
import ru.privino.profile.data.models.AuthData
import ru.privino.profile.data.models.ProfileUser
import ru.privino.profile.mvp.SignInPresenter.Companion.SocialUserParams
import ru.privino.profile.ui.ProfileAboutAppFragment
import ru.privino.profile.ui.ProfileAgreementFragment
import ru.privino.profile.ui.ProfileEditFragment
import ru.privino.profile.ui.ProfileEnterEmailFragment
import ru.privino.profile.ui.ProfileEnterFragment
import ru.privino.profile.ui.ProfilePasswordChangeFragment
import ru.privino.profile.ui.ProfilePasswordRestoreFragment
import ru.privino.profile.ui.ProfileScreens
import ru.privino.profile.ui.ProfileSettingsFragment
import ru.privino.profile.ui.ProfileSignInFragment
import ru.privino.profile.ui.ProfileStartFragment

/** The profile jobs, each driven on the profile tab as a user drives it. */
class ProfileJobsTest : AppHarness() {

    /**
     * Polls until the current screen has type T, then returns it already cast.
     */
    private inline fun <reified T : Fragment> MainActivity.waitFor(): T {
        waitUntil { screen() is T }
        return screen() as T
    }

    /**
     * Fragment helpers look views up in requireView, so they fail if the fragment has no view yet.
     */
    private fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)
    private fun Fragment.click(id: Int) = view<View>(id).performClick()
    private fun Fragment.type(id: Int, text: String) = view<EditText>(id).setText(text)
    private fun Fragment.text(id: Int) = view<TextView>(id).text.toString()
    private fun Fragment.shows(id: Int) = view<View>(id).visibility == View.VISIBLE
    /**
     * Text of the most recent toast shown in this run; tests poll it because messages arrive
     * asynchronously.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * The server's stored record for the e-mail; first throws if the server has no such user.
     */
    private fun serverUser(email: String) = StandInServer.users().first { it.email == email }

    /**
     * Clicks the bottom navigation's profile item and waits until the current screen is a child of
     * ProfileTabFragment, meaning the profile tab's own screen is showing.
     */
    private fun MainActivity.openProfileTab(): Fragment {
        findViewById<View>(R.id.navigation_profile).performClick()
        waitUntil { screen().parentFragment is ProfileTabFragment }
        return screen()
    }

    /**
     * The cast holds only when nobody is signed in, because then the tab opens on
     * ProfileEnterFragment.
     */
    private fun MainActivity.openSignIn(): ProfileSignInFragment {
        (openProfileTab() as ProfileEnterFragment).click(R.id.btnEnter)
        return waitFor()
    }

    /** An account on the server that nobody is signed in to here. */
    private fun account(email: String, firstName: String = "Анна") {
        // Signing in creates the account on the server, and the logout then clears the app's
        // session so the test starts signed out.
        signIn(email, firstName = firstName)
        // Later tests expect the default first name, shown as "Анна" followed by a newline with no
        // second name.
        ProfileDataLayer.logout()
    }

    /** Signed in, with the user the app got from the server after logging in. */
    private fun loggedIn(email: String = uniqueEmail()) {
        // Signs in, then sets second name, height, weight and gender on the server.
        val token = signIn(email).refreshToken.token
        // updateParams answers with the updated user.
        val profile = StandInServer.call("mapi/v1/user/updateParams", token,
                mapOf("secondName" to "Петрова", "growth" to 168, "weight" to 60, "gender" to "FEMALE"))
        // That user is pushed into profileUser so the app shows what the server holds; the edit
        // test expects the "Петрова" and "168" set here.
        ProfileDataLayer.profileUser.onNext(Gson().fromJson(profile, ProfileUser::class.java))
    }

    /**
     * Avatar on the profile screen, then avatar on the edit screen, leads to settings.
     */
    private fun MainActivity.openSettings(): ProfileSettingsFragment {
        (openProfileTab() as ProfileAskDocFragment).click(R.id.ivProfileAvatar)
        waitFor<ProfileEditFragment>().click(R.id.ivAvatar)
        return waitFor()
    }

    @Test
    fun appStartRestoresSavedSession() {
        val gson = Gson()
        // Registers straight through the server, bypassing the app, so only preferences carry the
        // session.
        val auth = gson.fromJson(StandInServer.call("mapi/v1/auth/registrationAndLogin",
                body = mapOf("email" to uniqueEmail(), "password" to "secret1")), AuthData::class.java)
        val user = StandInServer.call("mapi/v1/user/updateParams", auth.refreshToken.token, mapOf("firstName" to "Вера"))
        // What a previous run left in the app's preferences, then the app starts again.
        val app = RuntimeEnvironment.getApplication()
        // Writes the auth data and user under the preference keys the app is expected to read at
        // start.
        PreferencesUtils(app, app.packageName).run {
            saveObject("KEY_PROFILE_AUTH_DATA", auth)
            saveObject("KEY_PROFILE_USER", gson.fromJson(user, ProfileUser::class.java))
        }
        // Clears Picasso's static singleton via reflection so the rerun of onCreate meets Picasso
        // as on a fresh start.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        app.onCreate()

        // AuthData is compared by equals, so restoring must rebuild an equal object.
        assertEquals(auth, ProfileDataLayer.authData)
        val profile = launch().openProfileTab()
        assertTrue(profile is ProfileAskDocFragment)
        // The name is first name, newline, second name, and the second name is empty here.
        assertEquals("Вера\n", profile.text(R.id.tvName))
    }

    @Test
    fun entryScreenOpensSignIn() {
        val activity = launch()
        val entry = activity.openProfileTab()
        assertTrue(entry is ProfileEnterFragment)
        assertTrue(entry.requireView().texts().contains("Войдите в профиль, чтобы задавать вопросы врачам и следить за ответами"))
        entry.click(R.id.btnEnter)
        val signIn = activity.waitFor<ProfileSignInFragment>()
        assertEquals("Начните заботиться о здоровье", signIn.text(R.id.tvTitle))
        assertEquals("Начать", signIn.text(R.id.btnNext))
    }

    @Test
    fun startScreenOpensSignInInItsPlace() {
        val activity = launch()
        activity.openProfileTab()
        (activity.supportFragmentManager.findFragmentByTag(R.id.navigation_profile.toString()) as ProfileTabFragment)
                .router.navigateTo(ProfileScreens.ProfileStartScreen())
        val start = activity.waitFor<ProfileStartFragment>()
        assertTrue(start.requireView().texts().contains("Начните заботиться о здоровье"))
        start.click(R.id.btnNext)
        // Back from sign-in lands on the entry screen rather than the start screen, because
        // sign-in replaced the start screen.
        activity.waitFor<ProfileSignInFragment>().click(R.id.ivBack)
        activity.waitFor<ProfileEnterFragment>()
    }

    @Test
    fun emailStepSwitchesBetweenLoginAndRegister() {
        val existing = uniqueEmail()
        account(existing)
        val signIn = launch().openSignIn()
        signIn.type(R.id.etEmail, existing)
        // A known e-mail switches to login: password and the forgot-password link are shown, and
        // the registration fields are hidden.
        waitUntil { signIn.text(R.id.tvTitle) == "Вход" }
        assertTrue(signIn.shows(R.id.llPassword) && !signIn.shows(R.id.llRegister) && signIn.shows(R.id.tvForgotPassword))

        signIn.type(R.id.etEmail, uniqueEmail())
        // An unknown e-mail switches to registration, with password, registration fields and the
        // agreement shown.
        waitUntil { signIn.text(R.id.tvTitle) == "Начало пути" }
        assertTrue(signIn.shows(R.id.llPassword) && signIn.shows(R.id.llRegister) && signIn.shows(R.id.llAgreement))
        assertEquals("Создать аккаунт", signIn.text(R.id.btnNext))

        signIn.type(R.id.etEmail, "no-email")
        // Text that is not an e-mail returns to the first title and hides both sections.
        waitUntil { signIn.text(R.id.tvTitle) == "Начните заботиться о здоровье" }
        assertTrue(!signIn.shows(R.id.llPassword) && !signIn.shows(R.id.llRegister))
    }

    @Test
    fun logIn() {
        val email = uniqueEmail()
        account(email)
        val activity = launch()
        val signIn = activity.openSignIn()
        signIn.type(R.id.etEmail, email)
        waitUntil { signIn.shows(R.id.llPassword) }
        signIn.type(R.id.etPassword, "wrong")
        signIn.click(R.id.btnNext)
        // A wrong password leaves the user signed out and shows this toast.
        waitUntil { toast() == "Неверный e-mail или пароль" }
        assertTrue(!ProfileDataLayer.isAuthorized())

        signIn.type(R.id.etPassword, "secret1")
        signIn.click(R.id.btnNext)
        assertEquals("Анна\n", activity.waitFor<ProfileAskDocFragment>().text(R.id.tvName))
        // Asks the server who owns the refresh token the app saved, proving the app stored the new
        // account's session.
        val current = StandInServer.call("mapi/v1/jwt/userauth/getCurrentUser", ProfileDataLayer.authData!!.refreshToken.token)
        assertEquals(email, current.asJsonObject["email"].asString)
    }

    @Test
    fun register() {
        val email = uniqueEmail()
        val activity = launch()
        val signIn = activity.openSignIn()
        signIn.type(R.id.etEmail, email)
        waitUntil { signIn.shows(R.id.llRegister) }
        signIn.type(R.id.etPassword, "pass123")
        signIn.type(R.id.etName, "Мария")
        signIn.type(R.id.etHeight, "165")
        signIn.type(R.id.etWeight, "55.5")
        signIn.click(R.id.btnNext)
        // Registering without a second name is refused with this toast before anything is sent.
        waitUntil { toast() == "Необходимо указать фамилию." }

        signIn.type(R.id.etSecondName, "Иванова")
        // Child 1 of the gender group is expected to mean female, as the checks below show.
        signIn.view<ViewGroup>(R.id.sbg_gender).getChildAt(1).performClick()
        signIn.click(R.id.btnDatePicker)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Searches the dialog's view tree depth-first for the first DatePicker, as the dialog
        // exposes no direct reference.
        fun View.picker(): DatePicker? = this as? DatePicker ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).asSequence().mapNotNull { group.getChildAt(it).picker() }.firstOrNull()
        }
        // Month 4 is zero-based, so this is 15 May 1990, shown below as "15.05.1990".
        dialog.window!!.decorView.picker()!!.setDate(1990, 4, 15)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { signIn.text(R.id.btnDatePicker) == "15.05.1990" }
        signIn.click(R.id.btnNext)

        val profile = activity.waitFor<ProfileAskDocFragment>()
        assertEquals("Мария\nИванова", profile.text(R.id.tvName))
        assertTrue(profile.text(R.id.tvSexAndAge).startsWith("Женщина"))
        with(serverUser(email)) {
            // The server gets weight as 55.5f and a birthday equal to DateUtils' local-midnight
            // timestamp for the picked date.
            assertEquals(listOf("pass123", "Мария", "Иванова", "FEMALE", 165, 55.5f, DateUtils().getTimeStamp(1990, 4, 15)),
                    listOf(password, firstName, secondName, gender, growth, weight, birthday))
        }
    }

    @Test
    fun socialLoginWithEmailLogsIn() {
        val email = uniqueEmail()
        account(email)
        val activity = launch()
        // The local part of the e-mail serves as the social network's user id.
        val userId = email.substringBefore("@")
        val signIn = activity.openSignIn()
        // A result that no SDK claims (none is set up here: their keys are empty) changes nothing.
        signIn.onActivityResult(0xface, Activity.RESULT_CANCELED, null)
        // Calls the presenter directly with what a social SDK would return, since no SDK runs
        // here.
        signIn.presenter.checkSocialParams(SocialUserParams("VK", "vk-token", userId, email))
        assertEquals("Анна\n", activity.waitFor<ProfileAskDocFragment>().text(R.id.tvName))
        assertTrue(ProfileDataLayer.isAuthorized())
        // The server records the link as network name, colon, user id.
        assertEquals(listOf("VK:$userId"), serverUser(email).socialIds)
    }

    /** A social login without an e-mail from the network, then entering one on the screen it opens. */
    @Test
    fun socialLoginWithoutEmailAsksForIt() {
        val email = uniqueEmail()
        val userId = email.substringBefore("@")
        val activity = launch()
        // A null e-mail from the network opens a screen that asks for one.
        activity.openSignIn().presenter.checkSocialParams(SocialUserParams("OK", "ok-token", userId, null))
        val enterEmail = activity.waitFor<ProfileEnterEmailFragment>()
        enterEmail.type(R.id.etEmail, email)
        enterEmail.click(R.id.btnEnter)
        activity.waitFor<ProfileAskDocFragment>()
        assertTrue(ProfileDataLayer.isAuthorized())
        assertEquals(listOf("OK:$userId"), serverUser(email).socialIds)
    }

    @Test
    fun restorePassword() {
        val email = uniqueEmail()
        account(email)
        val activity = launch()
        val signIn = activity.openSignIn()
        signIn.type(R.id.etEmail, email)
        waitUntil { signIn.text(R.id.tvTitle) == "Вход" }
        signIn.click(R.id.tvForgotPassword)
        val restore = activity.waitFor<ProfilePasswordRestoreFragment>()
        restore.type(R.id.etEmail, email)
        restore.click(R.id.btnRestore)
        // A successful restore changes the title, hides the e-mail field, changes the stored
        // password and turns the button into "Войти".
        waitUntil { restore.text(R.id.tvTitle) == "Пароль восстановлен" }
        assertTrue(!restore.shows(R.id.flEmail))
        assertNotEquals("secret1", serverUser(email).password)
        assertEquals("Войти", restore.text(R.id.btnRestore))
        // The same button now leads to sign-in.
        restore.click(R.id.btnRestore)
        activity.waitFor<ProfileSignInFragment>()
    }

    @Test
    fun changePassword() {
        val email = uniqueEmail()
        loggedIn(email)
        val activity = launch()
        activity.openSettings().click(R.id.llChangePassword)
        val change = activity.waitFor<ProfilePasswordChangeFragment>()
        change.type(R.id.etPassword, "secret1")
        change.type(R.id.etNewPassword, "newpass1")
        change.type(R.id.etPasswordAccept, "newpass2")
        change.click(R.id.ivAccept)
        // A confirmation that differs from the new password is refused on the screen, and the
        // server's password stays as it was.
        waitUntil { toast() == "Новый пароль и подтверждение не совпадают" }
        assertEquals("secret1", serverUser(email).password)

        change.type(R.id.etPasswordAccept, "newpass1")
        change.click(R.id.ivAccept)
        // A matching confirmation returns to settings once the server holds the new password.
        activity.waitFor<ProfileSettingsFragment>()
        assertEquals("newpass1", serverUser(email).password)
    }

    @Test
    fun settingsLogOut() {
        loggedIn()
        val activity = launch()
        activity.openSettings().click(R.id.tvExit)
        // Exit leaves settings, clears the session and falls back to the entry screen.
        waitUntil { activity.screen() !is ProfileSettingsFragment }
        assertTrue(!ProfileDataLayer.isAuthorized())
        assertTrue(activity.screen() is ProfileEnterFragment)
    }

    @Test
    fun aboutAppShowsVersion() {
        loggedIn()
        val activity = launch()
        activity.openSettings().click(R.id.llAboutApp)
        val about = activity.waitFor<ProfileAboutAppFragment>()
        // Expects both the version name and the build number in this exact text.
        assertEquals("Версия 1.0, сборка 1", about.text(R.id.tvVersion))
        about.click(R.id.ivClose)
        activity.waitFor<ProfileSettingsFragment>()
    }

    @Test
    fun agreementFromRegistration() {
        val activity = launch()
        val signIn = activity.openSignIn()
        signIn.type(R.id.etEmail, uniqueEmail())
        waitUntil { signIn.shows(R.id.llAgreement) }
        // The agreement opens from the registration section, and closing it returns to sign-in.
        signIn.click(R.id.llAgreement)
        val agreement = activity.waitFor<ProfileAgreementFragment>()
        val texts = agreement.requireView().texts()
        assertTrue(texts.contains("Пользовательское соглашение") && texts.any { it.startsWith("Регистрируясь в приложении") })
        agreement.click(R.id.ivClose)
        activity.waitFor<ProfileSignInFragment>()
    }

    @Test
    fun editProfileAndSave() {
        val email = uniqueEmail()
        loggedIn(email)
        val activity = launch()
        (activity.openProfileTab() as ProfileAskDocFragment).click(R.id.ivProfileAvatar)
        val edit = activity.waitFor<ProfileEditFragment>()
        // The fields start filled from the user that loggedIn pushed.
        assertEquals(listOf("Анна", "Петрова", "168"), listOf(edit.text(R.id.etName), edit.text(R.id.etSurname), edit.text(R.id.etHeight)))
        edit.type(R.id.etName, "Ольга")
        edit.type(R.id.etHeight, "172")
        edit.click(R.id.ivAccept)

        val profile = activity.waitFor<ProfileAskDocFragment>()
        assertEquals("Ольга\nПетрова", profile.text(R.id.tvName))
        assertEquals("172", profile.text(R.id.tvHeight))
        with(serverUser(email)) {
            // Saving sends all fields: the edited ones change, and weight and gender keep
            // loggedIn's values.
            assertEquals(listOf("Ольга", "Петрова", 172, 60f, "FEMALE"), listOf(firstName, secondName, growth, weight, gender))
        }
    }
}
