/*
 * Declares the older authentication and profile endpoints as a Retrofit interface, with each call
 * returning an RxJava Observable of a response model. Calls that act on a signed-in user take the
 * token as an explicit query or form parameter. Simple lookups use GET with query strings, and
 * password and email changes post form-encoded fields. Registration sends a request object as the
 * body.
 */
package ru.privino.profile.data.network

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import ru.privino.profile.data.models.ProfileUser
import ru.privino.profile.data.models.SuccessBoolean
import ru.privino.profile.data.models.SuccessString
import ru.privino.profile.data.models.request.RegisterRequest

interface ProfileAPI {

    @GET("user/auth/checkEmail")
    fun checkEmail(@Query("email") email: String): Observable<SuccessBoolean>

    /**
     * FormUrlEncoded sends the email and password as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("user/auth/login")
    fun login(@Field("email") email: String, @Field("password") password: String): Observable<SuccessString>

    @POST("user/auth/register")
    fun register(@Body request: RegisterRequest): Observable<SuccessString>

    /**
     * All five social-login values, the token included, travel in the query string of a GET.
     */
    @GET("user/auth/loginSocial")
    fun loginSocial(@Query("snId") snId: String, @Query("snToken") snToken: String,
                    @Query("userId") userId: String, @Query("email") email: String,
                    @Query("appId") appId: String): Observable<SuccessString>

    @GET("user/auth/restorePassword")
    fun restorePassword(@Query("email") email: String): Observable<SuccessBoolean>

    @FormUrlEncoded
    @POST("user/auth/changePassword")
    fun changePassword(@Field("token") token: String, @Field("oldPassword") oldPassword: String,
                          @Field("newPassword") newPassword: String): Observable<SuccessBoolean>

    /**
     * The token is the only way the server is told which user to return.
     */
    @GET("user/auth/getCurrentUser")
    fun currentUser(@Query("token") token: String): Observable<ProfileUser>

    /**
     * Every profile field is sent as a query parameter of a GET, and Retrofit turns birthday,
     * weight and growth into strings; each call must supply all seven values.
     */
    @GET("user/auth/updateUser")
    fun updateUser(@Query("token") token: String, @Query("firstName") firstName: String,
                   @Query("secondName") secondName: String, @Query("gender") gender: String,
                   @Query("birthday") birthday: Long, @Query("weight") weight: Float,
                   @Query("growth") growth: Int): Observable<ProfileUser>

    /**
     * Changing the email needs the old address and the password, not a token.
     */
    @FormUrlEncoded
    @POST("user/auth/changeEmail")
    fun changeEmail(@Field("oldEmail") oldEmail: String, @Field("password") password: String,
                    @Field("newEmail") newEmail: String): Observable<SuccessBoolean>

}
