/*
 * Sets up app-wide services when the process starts: a shared Cicerone router and navigator holder
 * exposed through the companion, preferences, OneSignal push, Timber debug logging, a Picasso
 * singleton and optional analytics. onCreate runs these steps in order and ends with
 * initAnalytics. A subclass that wants a notification-opened handler must assign it before calling
 * super.onCreate, because the handler is read only once, during OneSignal setup.
 */
package ru.privino.base

import android.app.Application
import android.util.Log

import com.flurry.android.FlurryAgent
import com.onesignal.OneSignal
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import ru.privino.base.utils.PreferencesUtils
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

import timber.log.Timber

open class BaseApplication : Application() {
    companion object {
        /**
         * One Cicerone instance per process, so every screen shares the same router and navigator
         * holder.
         */
        private val cicerone: Cicerone<Router> = Cicerone.create()
        val navigatorHolder: NavigatorHolder get() = cicerone.navigatorHolder
        val router: Router get() = cicerone.router
    }

    protected lateinit var prefs: PreferencesUtils
    protected var notificationOpenedHandler: OneSignal.NotificationOpenedHandler? = null

    override fun onCreate() {
        super.onCreate()

        prefs = PreferencesUtils(this, packageName)

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .apply { if (notificationOpenedHandler != null) setNotificationOpenedHandler(notificationOpenedHandler!!) }
                .init()

        Timber.plant(Timber.DebugTree())

        // Picasso with a 200 MB disk cache
        val builder = Picasso.Builder(applicationContext)
        // 209715200 bytes is 200 × 1024 × 1024.
        builder.downloader(OkHttp3Downloader(this, 209715200))
        // This must run before anything requests Picasso's default instance, since
        // setSingletonInstance throws once a singleton already exists.
        Picasso.setSingletonInstance(builder.build())

        initAnalytics()
    }

    protected fun initAnalytics() {
        // Analytics are only enabled when the corresponding key resource is not empty
        val flurryAgentKey = applicationContext.getString(R.string.flurry_agent)
        if (flurryAgentKey.isNotEmpty()) {
            FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10000)
                    .withLogLevel(Log.VERBOSE)
                    .build(this, flurryAgentKey)
        }

        val yaAgentKey = applicationContext.getString(R.string.app_metrica)
        if (yaAgentKey.isNotEmpty()) {
            val config = YandexMetricaConfig.newConfigBuilder(yaAgentKey).build()
            YandexMetrica.activate(applicationContext, config)
            YandexMetrica.enableActivityAutoTracking(this)
        }
    }
}
