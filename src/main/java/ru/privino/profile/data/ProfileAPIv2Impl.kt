/*
 * Forwards each ProfileAPIv2 call to a Retrofit proxy whose HTTP client is built with the current
 * refresh token instead of taking a token per call. ProfileDataLayer calls setToken from its
 * authData setter, so login and logout swap the proxy. The first proxy reads
 * ProfileDataLayer.authData when this object is first used.
 */
package ru.privino.profile.data

import ru.privino.base.BuildConfig
import ru.privino.base.network.OkHttpGenerator
import ru.privino.base.network.RetrofitServiceGenerator
import ru.privino.profile.data.models.request.AuthSocialRequest
import ru.privino.profile.data.models.request.EmailChangeRequest
import ru.privino.profile.data.models.request.PasswordChangeRequest
import ru.privino.profile.data.models.request.PasswordRestoreRequest
import ru.privino.profile.data.models.request.PushTokenRequest
import ru.privino.profile.data.models.request.RegisterRequest
import ru.privino.profile.data.models.request.UserParamsUpdateRequest
import ru.privino.profile.data.network.ProfileAPIv2

object ProfileAPIv2Impl : ProfileAPIv2 {

    /**
     * If first use comes from setToken inside the authData setter, the field already holds the new
     * value. This proxy is then built with that token and rebuilt once more by setToken.
     */
    private var api: ProfileAPIv2 = RetrofitServiceGenerator(
            OkHttpGenerator().createClient(ProfileDataLayer.authData?.refreshToken?.token)
    )
            .createService(ProfileAPIv2::class.java, BuildConfig.SERVER_URL)

    /**
     * Replaces the client and the proxy entirely, and a null token is passed straight to
     * createClient.
     */
    fun setToken(token: String?) {
        api = RetrofitServiceGenerator(OkHttpGenerator().createClient(token)).createService(ProfileAPIv2::class.java, BuildConfig.SERVER_URL)
    }

    override fun register(request: RegisterRequest) = api.register(request)

    override fun login(request: RegisterRequest) = api.login(request)

    override fun loginSocial(request: AuthSocialRequest) = api.loginSocial(request)

    override fun currentUser() = api.currentUser()

    override fun updateUserParams(request: UserParamsUpdateRequest) = api.updateUserParams(request)

    override fun restorePassword(request: PasswordRestoreRequest) = api.restorePassword(request)

    override fun changePassword(request: PasswordChangeRequest) = api.changePassword(request)

    override fun changeEmail(request: EmailChangeRequest) = api.changeEmail(request)

    override fun registerPushToken(request: PushTokenRequest) = api.registerPushToken(request)

    override fun unRegisterPushToken(request: PushTokenRequest) = api.unRegisterPushToken(request)

}
