/*
 * Base presenter for the profile screens that wires in both API interfaces and the shared profile
 * data layer. It also holds two flows the screens share. One decides where to go after sign-in.
 * The other registers an anonymous account tied to this installation.
 */
package ru.privino.profile.mvp

import android.content.Context

import io.reactivex.Observable

import ru.privino.base.mvp.BaseMvpFragmentPresenter
import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.base.utils.Installation
import ru.privino.profile.data.ProfileAPIImpl
import ru.privino.profile.data.ProfileAPIv2Impl
import ru.privino.profile.data.ProfileDataLayer
import ru.privino.profile.data.models.AuthData
import ru.privino.profile.data.models.request.RegisterRequest
import ru.privino.profile.data.network.ProfileAPI
import ru.privino.profile.data.network.ProfileAPIv2
import ru.privino.profile.ui.ProfileEnterFragment
import ru.privino.profile.ui.ProfileScreens

abstract class ProfileBaseMvpFragmentPresenter<T : BaseMvpFragmentView>
    : BaseMvpFragmentPresenter<T>() {

    /**
     * These hold the object instances themselves, so every profile presenter shares one API client
     * of each kind and one data layer.
     */
    protected val profileAPI: ProfileAPI = ProfileAPIImpl
    protected val profileAPIV2: ProfileAPIv2 = ProfileAPIv2Impl
    protected val profileData = ProfileDataLayer

    /**
     * Sign-in opened from the entry screen (which marks itself) ends on the logged-in screen; opened
     * from another screen, it goes back there, and that screen goes on by itself once signed in.
     */
    fun proceedToLogged() {
        // The marker is the entry fragment's class name, added by
        // ProfileEnterPresenter.openProfile before it opens sign-in.
        if (profileData.isNeedUpdate(ProfileEnterFragment::class.java.name)) router.newRootScreen(ProfileScreens.loggedInScreen)
        else router.exit()
    }

    /**
     * Registers with credentials derived from the installation id: the first argument is its SHA-1
     * hex text with a fixed domain appended, and the second is the raw id.
     */
    fun tempRegistration(context: Context): Observable<AuthData> {
        // If the id, or its hex form, comes back null, the !! operators throw NullPointerException
        // before any request is made.
        val uniqueID = Installation().id(context)
        return profileAPIV2.register(RegisterRequest(Installation().getSha1Hex(uniqueID!!)!! + "@example.com", uniqueID))
                .switchMap { data ->
                    profileData.authData = data
                    profileData.tempRegistration = uniqueID
                    Observable.just(data)
                }
    }


}
