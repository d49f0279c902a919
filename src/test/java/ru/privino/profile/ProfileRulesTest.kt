package ru.privino.profile

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import io.reactivex.observers.DisposableObserver
import me.taltato.AppHarness
import me.taltato.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.privino.base.utils.Installation
import ru.privino.base.utils.PreferencesUtils
import ru.privino.profile.data.ProfileAPIv2Impl
import ru.privino.profile.data.ProfileDataLayer
import ru.privino.profile.data.models.AuthData
import ru.privino.profile.data.models.ProfileUser
import ru.privino.profile.data.models.SuccessBoolean
import ru.privino.profile.data.models.request.PushTokenRequest
import ru.privino.profile.ui.ProfileSignInFragment

/** Rules of the profile part: the sign-in screen's modes and checks, the session, the installation id. */
class ProfileRulesTest : AppHarness() {

    /** The sign-in screen as a signed-out user opens it: profile tab, then "enter". */
    private fun openSignIn(): ProfileSignInFragment {
        // Each click posts work to the main looper, which is idled before the next view is read;
        // otherwise screen() could still return the earlier fragment.
        val activity = launch()
        activity.findViewById<View>(me.taltato.askdoctor.R.id.navigation_profile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.screen().requireView().findViewById<View>(R.id.btnEnter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.screen() as ProfileSignInFragment
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so a hidden parent
     * block counts as hidden.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).isShown

    /**
     * setText fires the field's text watchers, so the screen reacts as it does to typing.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun emailCheckSwitchesBetweenLoginRegisterAndStart() {
        val existing = uniqueEmail()
        StandInServer.call("mapi/v1/auth/registrationAndLogin", body = mapOf("email" to existing, "password" to "secret1"))
        val view = openSignIn().requireView()

        view.type(R.id.etEmail, existing)
        // The e-mail check is asynchronous, so the test waits for its result.
        waitUntil { view.shown(R.id.llPassword) }
        assertFalse(view.shown(R.id.llRegister))
        assertTrue(view.shown(R.id.tvForgotPassword))
        assertEquals("Далее", view.text(R.id.btnNext))

        // An invalid e-mail goes back to start and drops the check still pending for the one before.
        view.type(R.id.etEmail, uniqueEmail())
        view.type(R.id.etEmail, "anna@")
        // The sleep lets any delayed check for the previous address come due, and the idle runs
        // it; the assertions show it did not switch the screen to register mode.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(view.shown(R.id.llPassword))
        assertFalse(view.shown(R.id.llRegister))
        assertEquals("Начать", view.text(R.id.btnNext))

        // The check runs again after an invalid e-mail stopped it.
        view.type(R.id.etEmail, uniqueEmail())
        // A fresh address the server doesn't know gives register mode.
        waitUntil { view.shown(R.id.llRegister) }
        assertTrue(view.shown(R.id.llPassword))
        assertFalse(view.shown(R.id.tvForgotPassword))
        assertEquals("Регистрация", view.text(R.id.tvHeaderTitle))
        assertEquals("Создать аккаунт", view.text(R.id.btnNext))
    }

    @Test
    fun registerReportsTheFirstMissingField() {
        val fragment = openSignIn()
        val view = fragment.requireView()
        val email = uniqueEmail()
        view.type(R.id.etEmail, email)
        waitUntil { view.shown(R.id.llRegister) }

        // The e-mail field can't be blank in register mode, so that check is reached only by a call.
        fragment.presenter.register(" ", "", "", "", null, null, 0L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Необходимо указать email.", ShadowToast.getTextOfLatestToast())

        val fields = listOf(R.id.etPassword to "secret1", R.id.etName to "Анна", R.id.etSecondName to "Петрова",
                R.id.etHeight to "170", R.id.etWeight to "60.5", null)
        // Each click reports the first missing field, and that field is then filled so the next
        // click reaches the next check. For example, with only the e-mail set the first click says
        // "пароль"; after "secret1" is typed the second says "имя". The last entry is null because
        // the birthday is not typed, so the sixth click ends on "дату рождения".
        listOf("пароль", "имя", "фамилию", "рост", "вес", "дату рождения").zip(fields).forEach { (missing, field) ->
            view.findViewById<Button>(R.id.btnNext).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Необходимо указать $missing.", ShadowToast.getTextOfLatestToast())
            field?.let { view.type(it.first, it.second) }
        }
        // Every click stopped at a check, so no account was created on the server.
        assertTrue(StandInServer.users().none { it.email == email })
    }

    @Test
    fun sessionStatesAndTheSavedSession() {
        val app = RuntimeEnvironment.getApplication()
        val auth = Gson().fromJson("""{"access_token":{"created_at":1,"expires_in":60,"token":"access"},
            "refresh_token":{"created_at":1,"expires_in":3600,"token":"refresh"}}""", AuthData::class.java)
        val user = Gson().fromJson("""{"id":"7","name":"Анна","email":"anna@example.com","birthday":631152000000}""",
                ProfileUser::class.java)
        val data = ProfileDataLayer
        // The flags in order: isAuthorized, isNormalAuthorized, isTempAuthorized.
        fun states() = listOf(data.isAuthorized(), data.isNormalAuthorized(), data.isTempAuthorized())

        data.tempRegistration = "code"
        // A temp-registration code alone, without auth data, authorises nothing.
        assertEquals(listOf(false, false, false), states())
        data.tempRegistration = ""
        data.authData = auth
        data.user = user
        assertEquals(listOf(true, true, false), states())
        data.tempRegistration = "code"
        // A non-empty temp code with auth data turns a normal session into a temp one.
        assertEquals(listOf(true, false, true), states())

        // A new start: the memory is emptied (writing elsewhere), then the saved session is read back.
        val saved = PreferencesUtils(app, app.packageName)
        data.preferences = PreferencesUtils(app, "elsewhere")
        data.logout()
        data.tempRegistration = ""
        assertEquals(listOf(false, false, false), states())
        data.initPreferences(saved)
        assertEquals(auth, data.authData)
        assertEquals(user, data.profileUser.value)
        assertEquals(user, data.user)
        // The temp code was saved and restored too, so the reloaded session is temp, as before the
        // reset.
        assertEquals(listOf(true, false, true), states())

        data.tempRegistration = ""
        // The layer now writes to the saved store, so this logout clears it and the next read
        // restores nothing.
        data.logout()
        assertNull(data.profileUser.value)
        assertFalse(data.isAuthorized())
        data.initPreferences(saved)
        assertNull(data.authData)
        assertNull(data.user)
        assertNull(data.profileUser.value)
    }

    /** The push token's registration: the server's success is no error, its refusal is one. */
    @Test
    fun pushTokenRegistration() {
        fun register(token: String): List<String> {
            val events = ArrayList<String>()
            // onNext and the terminal event are recorded in order, so the list shows both the
            // value and how the call ended.
            ProfileAPIv2Impl.registerPushToken(PushTokenRequest(pushToken = token)).subscribe(object : DisposableObserver<SuccessBoolean>() {
                override fun onNext(t: SuccessBoolean) { events.add("next ${t.success}") }
                override fun onComplete() { events.add("complete") }
                override fun onError(e: Throwable) { events.add("error") }
            })
            // The call is asynchronous, so the helper waits for completion or an error.
            waitUntil { "complete" in events || "error" in events }
            return events
        }
        val token = "tok-" + uniqueEmail()
        signIn()
        // While signed in, the server accepts the token and keeps it.
        assertEquals(listOf("next true", "complete"), register(token))
        assertTrue(StandInServer.pushTokens().any { it.pushToken == token })

        ProfileDataLayer.logout()
        // After logout the same call fails without any value.
        assertEquals(listOf("error"), register("$token-2"))
    }

    @Test
    fun installationIdIsStableAndHashedAsLowerCaseSha1() {
        val app = RuntimeEnvironment.getApplication()
        val id = Installation().id(app)!!
        assertTrue(id.isNotBlank())
        // A second Installation instance gives the same id, so the id is kept, not made anew.
        assertEquals(id, Installation().id(app))
        // These are the standard SHA-1 digests of "abc" and of the empty string, as lowercase hex.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Installation().getSha1Hex("abc"))
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", Installation().getSha1Hex(""))
        assertTrue(Installation().getSha1Hex(id)!!.matches(Regex("[0-9a-f]{40}")))
    }
}
