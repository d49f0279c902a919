/*
 * Sets the app up at process start. It installs the notification-opened handler, runs the shared
 * PriviNo startup, gives preferences and a Room database to AskDoctorDataLayer, and makes the
 * profile module open the ask-doctor profile screen after login.
 */
package me.taltato

import androidx.room.Room

import com.arellomobile.mvp.RegisterMoxyReflectorPackages

import me.taltato.askdoctor.data.AskDoctorDataLayer
import me.taltato.askdoctor.data.db.AskDoctorDataBase
import me.taltato.askdoctor.ui.AskDoctorScreens
import me.taltato.askdoctor.utils.ADNotificationOpenedHandler

import ru.privino.profile.PriviNoApplication
import ru.privino.profile.ui.ProfileScreens

@RegisterMoxyReflectorPackages(value = [
    "ru.privino.profile"])
class AskDoctorApp : PriviNoApplication() {

    override fun onCreate() {
        // Assigned before super.onCreate() so the handler is already set while the superclass
        // starts up.
        notificationOpenedHandler = ADNotificationOpenedHandler(this)
        super.onCreate()
        AskDoctorDataLayer.initPreferences(prefs)
        val database = Room.databaseBuilder(applicationContext,
                AskDoctorDataBase::class.java, "database")
                .build()
        AskDoctorDataLayer.db = database


        ProfileScreens.loggedInScreen = AskDoctorScreens.ProfileAskDocScreen()
    }
}
