/*
 * Holds the preferences, the current activity presenter and a map of screen names that await a
 * refresh, each with an integer flag. A screen marks itself done with isUpdated after it reloads.
 */
package ru.privino.base.data

import ru.privino.base.mvp.BaseMvpActivityPresenter
import ru.privino.base.utils.PreferencesUtils

abstract class BaseDataLayer {
    var activityPresenter: BaseMvpActivityPresenter<*>? = null
    // Screens that need a refresh, mapped to their update flags
    private val listScreensUpdate: HashMap<String, Int> = HashMap()
    lateinit var preferences: PreferencesUtils

    open fun initPreferences(preferences: PreferencesUtils) {
        this.preferences = preferences
    }

    fun isNeedUpdate(screenName: String): Boolean = listScreensUpdate.containsKey(screenName)
    fun isUpdated(screenName: String) {
        listScreensUpdate.remove(screenName)
    }
    /**
     * Returns 0 both for absent screens and for screens added without a flag, so check
     * isNeedUpdate first.
     */
    fun getUpdateFlags(screenName: String) = listScreensUpdate[screenName] ?: 0
    fun addToNeedUpdate(screenName: String) {
        listScreensUpdate[screenName] = 0
    }

    fun addToNeedUpdate(screenName: String, flag: Int) {
        listScreensUpdate[screenName] = flag
    }
}
