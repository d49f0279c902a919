/*
 * Initialises the application. After the base setup it starts the Facebook and VK SDKs only when
 * their app ids are set, then passes prefs to ProfileDataLayer.
 */
package ru.privino.profile

import com.facebook.FacebookSdk
import com.vk.sdk.VKSdk

import ru.privino.base.BaseApplication
import ru.privino.profile.data.ProfileDataLayer

open class PriviNoApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()

        if (resources.getString(R.string.facebook_app_id).isNotEmpty()) FacebookSdk.sdkInitialize(applicationContext)
        if (resources.getInteger(R.integer.com_vk_sdk_AppId) != 0)  VKSdk.initialize(this)
        ProfileDataLayer.initPreferences(prefs)
    }

}
