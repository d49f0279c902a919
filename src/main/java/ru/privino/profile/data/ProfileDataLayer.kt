/*
 * Holds the signed-in profile in memory and writes each change through the inherited preferences.
 * Setting user publishes it on profileUser, and setting authData notifies onAuthListener and
 * rebuilds the ProfileAPIv2Impl client. initPreferences restores the stored state through these
 * same setters.
 */
package ru.privino.profile.data

import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.BehaviorSubject
import ru.privino.base.data.BaseDataLayer
import ru.privino.base.utils.PreferencesUtils
import ru.privino.profile.data.models.AuthData
import ru.privino.profile.data.models.ProfileUser

object ProfileDataLayer : BaseDataLayer() {

    private const val KEY_PROFILE_AUTH_DATA = "KEY_PROFILE_AUTH_DATA"
    private const val KEY_PROFILE_USER = "KEY_PROFILE_USER"
    private const val KEY_PROFILE_TEMP = "KEY_PROFILE_TEMP"

    /**
     * Replays the latest user to each new subscriber. Logout swaps in a fresh subject, which
     * leaves old subscribers, including the saver from initPreferences, on the discarded one.
     */
    var profileUser: BehaviorSubject<ProfileUser> = BehaviorSubject.create<ProfileUser>()

    var user: ProfileUser? = null
        set(value) {
            // Null is saved but never emitted. Emission happens before the field changes, so a
            // subscriber that reads user inside onNext sees the old value.
            value?.let {
                profileUser.onNext(it)
            }
            field = value
            preferences.saveObject(KEY_PROFILE_USER, field)
        }

    var tempRegistration: String = ""
        set(value) {
            field = value
            preferences.saveString(KEY_PROFILE_TEMP, field)
        }

    var onAuthListener: OnAuthListener? = null

    var authData: AuthData? = null
        set(value) {
            // The check uses equals, so an equal value skips the save, the listener and the client
            // rebuild.
            if (field != value) {
                field = value
                preferences.saveObject(KEY_PROFILE_AUTH_DATA, field)
                if (value != null) {
                    onAuthListener?.onAuthorized()
                } else {
                    onAuthListener?.onLogout()
                }
                ProfileAPIv2Impl.setToken(value?.refreshToken?.token)
            }
        }

    fun isAuthorized() = authData != null
    fun isTempAuthorized() = isAuthorized() && tempRegistration.isNotEmpty()
    /**
     * With authData set, a tempRegistration of "abc" makes this false and an empty one makes it
     * true.
     */
    fun isNormalAuthorized() = isAuthorized() && !isTempAuthorized()

    fun logout() {
        profileUser = BehaviorSubject.create<ProfileUser>()
        user = null

        authData = null
    }

    override fun initPreferences(preferences: PreferencesUtils) {
        super.initPreferences(preferences)
        // The setter emits before the observer below subscribes, and the subject then replays the
        // user, so it is saved again.
        preferences.getObject(KEY_PROFILE_USER, ProfileUser::class.java)?.let {
            user = it
        }
        profileUser.subscribe(object : DisposableObserver<ProfileUser>() {
            override fun onNext(it: ProfileUser) {
                preferences.saveObject(KEY_PROFILE_USER, it)
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }
        })

        authData = preferences.getObject(KEY_PROFILE_AUTH_DATA, AuthData::class.java)
        tempRegistration = preferences.getString(KEY_PROFILE_TEMP, "")
    }

    interface OnAuthListener {
        fun onAuthorized()
        fun onLogout()
    }

}
