/*
 * Exposes the ProfileAPI calls through a singleton that forwards each call, with its arguments
 * unchanged, to a Retrofit-generated proxy. The proxy is built once, on first use of the object,
 * so all calls share one HTTP client and base URL. Calls that need a user token take it as an
 * argument.
 */
package ru.privino.profile.data

import ru.privino.base.BuildConfig
import ru.privino.base.network.OkHttpGenerator
import ru.privino.base.network.RetrofitServiceGenerator
import ru.privino.profile.data.models.request.RegisterRequest
import ru.privino.profile.data.network.ProfileAPI

object ProfileAPIImpl : ProfileAPI {

    /**
     * Built during object initialization and never replaced, unlike the v2 implementation, whose
     * proxy is rebuilt when the token changes.
     */
    private val api: ProfileAPI = RetrofitServiceGenerator(
            OkHttpGenerator().createClient()
    )
            .createService(ProfileAPI::class.java, BuildConfig.SERVER_URL)

    override fun register(request: RegisterRequest) = api.register(request)

    override fun login(email: String, password: String) = api.login(email, password)

    override fun checkEmail(email: String) = api.checkEmail(email)

    override fun loginSocial(snId: String, snToken: String, userId: String, email: String, appId: String) = api.loginSocial(snId, snToken, userId, email, appId)

    override fun currentUser(token: String) = api.currentUser(token)

    override fun updateUser(token: String, firstName: String, secondName: String, gender: String, birthday: Long, weight: Float, growth: Int) = api.updateUser(token, firstName, secondName, gender, birthday, weight, growth)

    override fun changePassword(token: String, oldPassword: String, newPassword: String) = api.changePassword(token, oldPassword, newPassword)

    override fun changeEmail(oldEmail: String, password: String, newEmail: String) = api.changeEmail(oldEmail, password, newEmail)

    override fun restorePassword(email: String) = api.restorePassword(email)

}
