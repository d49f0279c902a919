package me.taltato

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.time.Duration
import java.util.UUID
import me.taltato.askdoctor.data.AskDoctorDataLayer
import me.taltato.askdoctor.ui.MainActivity
import me.taltato.standin.StandInServer
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.privino.profile.data.ProfileDataLayer
import ru.privino.profile.data.models.AuthData
import ru.privino.profile.ui.ProfileEnterFragment

/**
 * Base of the app's tests: the stand-in server, MainActivity as Android starts it, and waiting for
 * the app's server calls to come back to the main thread.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppHarness {

    companion object {
        /**
         * Runs once per class, before any application is created, so the app reaches the server.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start()
        }
    }

    /** Robolectric makes a new application per test, but Kotlin objects and Picasso's singleton live on. */
    @After
    fun resetProcessState() {
        // The session is cleared so the next test starts signed out.
        ProfileDataLayer.logout()
        ProfileDataLayer.isUpdated(ProfileEnterFragment::class.java.name)
        // With the field cleared, the next test's Picasso is built for its own application.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper (and its clock) while the app's background calls finish, until [done]. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each round advances the main looper's clock 20 ms, so posted delays elapse too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("not reached within $timeoutMs ms")
            // A real sleep gives network threads time; the timeout counts wall-clock time.
            Thread.sleep(20)
        }
    }

    fun launch(introWatched: Boolean = true): MainActivity {
        // The intro is skipped unless a test asks for it.
        if (introWatched) AskDoctorDataLayer.setIntroWatched()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Work posted during setup runs before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    fun uniqueEmail() = "u${UUID.randomUUID().toString().take(8)}@example.com"

    /** Registers an account on the server and stores its session the way SignInPresenter does. */
    fun signIn(email: String = uniqueEmail(), password: String = "secret1", firstName: String = "Анна"): AuthData {
        val body = mapOf("email" to email, "password" to password)
        val auth = Gson().fromJson(StandInServer.call("mapi/v1/auth/registrationAndLogin", body = body), AuthData::class.java)
        StandInServer.call("mapi/v1/user/updateParams", auth.refreshToken.token, mapOf("firstName" to firstName))
        // Storing the session directly bypasses the sign-in screens.
        ProfileDataLayer.authData = auth
        return auth
    }

    /** The screen on top of the visible tab (or the visible screen outside the tabs). */
    fun MainActivity.screen(): Fragment {
        // The last visible fragment is the most recently added, so it is on top.
        var fragment = supportFragmentManager.fragments.last { it.isVisible }
        // Descends through nested containers, such as a tab to its top screen.
        while (fragment.childFragmentManager.fragments.any { it.isVisible }) {
            fragment = fragment.childFragmentManager.fragments.last { it.isVisible }
        }
        return fragment
    }

    /** The texts a user sees in the view tree. */
    fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        // Blank texts are dropped.
        this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
