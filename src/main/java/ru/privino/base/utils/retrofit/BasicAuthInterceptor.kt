/*
 * Adds an HTTP Basic Authorization header, built from the given user and password, to every
 * request that passes through the OkHttp chain.
 */
package ru.privino.base.utils.retrofit

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BasicAuthInterceptor(user: String, password: String) : Interceptor {

    /**
     * Encoded once here, so every request reuses the same header value.
     */
    private var credentials: String = Credentials.basic(user, password)

    override fun intercept(chain: Interceptor.Chain): Response {
        val authorisedRequest: Request = chain.request().newBuilder()
                .header("Authorization", credentials)
                .build()
        return  chain.proceed(authorisedRequest)
    }

}
