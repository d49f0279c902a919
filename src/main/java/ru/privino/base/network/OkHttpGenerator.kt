package ru.privino.base.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import ru.privino.base.BuildConfig
import ru.privino.base.utils.retrofit.JWTAuthInterceptor
import ru.privino.base.utils.retrofit.StatusJsonInterceptor

class OkHttpGenerator {
    fun createClient(token: String? = null): OkHttpClient {
        val okHttpBuilder = OkHttpClient().newBuilder()
        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS)
        okHttpBuilder.readTimeout(30, TimeUnit.SECONDS)
        okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS)
        // The JWT interceptor is added only for a non-null, non-empty token, so an empty string
        // gives an unauthenticated client.
        if (token != null && token.isNotEmpty()) okHttpBuilder.addInterceptor(JWTAuthInterceptor(token))
        okHttpBuilder.addInterceptor(StatusJsonInterceptor())
        // Logging is added last, so it sees requests after the other interceptors have run; only a
        // debug build logs, at BODY level with full bodies.
        okHttpBuilder.addInterceptor(HttpLoggingInterceptor().setLevel(if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))
        return okHttpBuilder.build()
    }
}
