/*
 * Declares the newer endpoint set, where almost every call posts a request object as its body
 * instead of separate query or form fields. None of these signatures carries a token, so
 * currentUser names no user itself. Register and login both take RegisterRequest and both yield
 * AuthData. Social login also yields AuthData, which the presenters store before making further
 * calls. Profile edits go through updateUserParams, which returns the updated ProfileUser.
 */
package ru.privino.profile.data.network

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import ru.privino.profile.data.models.AuthData
import ru.privino.profile.data.models.ProfileUser
import ru.privino.profile.data.models.SuccessBoolean
import ru.privino.profile.data.models.request.AuthSocialRequest
import ru.privino.profile.data.models.request.EmailChangeRequest
import ru.privino.profile.data.models.request.PasswordChangeRequest
import ru.privino.profile.data.models.request.PasswordRestoreRequest
import ru.privino.profile.data.models.request.PushTokenRequest
import ru.privino.profile.data.models.request.RegisterRequest
import ru.privino.profile.data.models.request.UserParamsUpdateRequest

interface ProfileAPIv2 {

    /**
     * Registration also logs in, which is why it returns AuthData like login does.
     */
    @POST("auth/registrationAndLogin")
    fun register(@Body request: RegisterRequest): Observable<AuthData>

    @POST("auth/login")
    fun login(@Body request: RegisterRequest): Observable<AuthData>

    @POST("jwt/userauth/loginSocial")
    fun loginSocial(@Body request: AuthSocialRequest): Observable<AuthData>

    @POST("jwt/userauth/restorePassword")
    fun restorePassword(@Body request: PasswordRestoreRequest): Observable<SuccessBoolean>

    @POST("jwt/userauth/changePassword")
    fun changePassword(@Body request: PasswordChangeRequest): Observable<SuccessBoolean>

    @GET("jwt/userauth/getCurrentUser")
    fun currentUser(): Observable<ProfileUser>

    @POST("user/updateParams")
    fun updateUserParams(@Body request: UserParamsUpdateRequest): Observable<ProfileUser>

    @POST("jwt/userauth/changeEmail")
    fun changeEmail(@Body request: EmailChangeRequest): Observable<SuccessBoolean>

    @POST("jwt/userauth/registerPushToken")
    fun registerPushToken(@Body request: PushTokenRequest): Observable<SuccessBoolean>

    @POST("jwt/userauth/registerPushToken")
    fun unRegisterPushToken(@Body request: PushTokenRequest): Observable<Void>

}
