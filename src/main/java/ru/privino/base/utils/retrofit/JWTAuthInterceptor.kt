/*
 * Sets a Bearer Authorization header carrying the fixed token on every request, replacing any
 * earlier Authorization value.
 */
package ru.privino.base.utils.retrofit

import okhttp3.Interceptor
import okhttp3.Response

class JWTAuthInterceptor(val token:String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
            chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer ${token}")
                    .build())

}
