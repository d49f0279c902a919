/*
 * Builds Retrofit service proxies over a given OkHttp client, with Gson decoding and RxJava 2
 * Observables. The Observables subscribe on the io scheduler and deliver results on the Android
 * main thread. Retrofit asks call adapter factories in the order they were added. So
 * ObserveOnMainCallAdapterFactory claims Observable return types first, then wraps the adapter
 * that the RxJava factory after it would have given.
 */
package ru.privino.base.network

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitServiceGenerator(okHttpClient: OkHttpClient) {

    /**
     * One builder is shared by every createService call, and each call sets its own base URL
     * before building a new Retrofit.
     */
    private val retrofitBuilder = Retrofit.Builder()
        .addCallAdapterFactory(ObserveOnMainCallAdapterFactory(AndroidSchedulers.mainThread()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .client(okHttpClient)

    fun <S> createService(serviceClass: Class<S>, url: String): S {
        // The builder is mutable, so this replaces the URL set by any earlier call.
        retrofitBuilder.baseUrl(url)
        return retrofitBuilder.build().create(serviceClass)
    }

    class ObserveOnMainCallAdapterFactory constructor(val scheduler: Scheduler): CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Observable::class.java) {
                return null  // Ignore non-Observable types
            }
            // Look up the next call adapter which would otherwise be used if this one was not present.
            @Suppress("UNCHECKED_CAST")  // Observable -> Observable.
            val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Observable<*>>
            return object: CallAdapter<Any, Observable<*>> {
                override fun responseType(): Type {
                    return delegate.responseType()
                }
                override fun adapt(call: Call<Any>): Observable<*> {
                    // observeOn comes after the delegate's adapt, so the io subscription stays and
                    // only downstream emissions move to scheduler.
                    return delegate.adapt(call).observeOn(scheduler)
                }
            }
        }
    }
}
