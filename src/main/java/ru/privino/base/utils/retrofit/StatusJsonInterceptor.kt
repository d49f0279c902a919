/*
 * Unwraps the server's JSON envelope before the response reaches its caller. intercept reads the
 * whole body as text. For an object with a 2xx code, the error and success fields decide the
 * result. A top-level array passes through unchanged. A non-2xx object, a failed success lookup
 * and any other text all throw. Network shutdown and JSON parse failures are rethrown with
 * user-facing messages.
 */
package ru.privino.base.utils.retrofit

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http2.ConnectionShutdownException

import org.json.JSONException
import org.json.JSONObject

class StatusJsonInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val requestBuilder = chain.request()
        try {
            val response: Response = chain.proceed(requestBuilder)

            val mediaType: MediaType? = response.body()!!.contentType()
            // string() consumes the body, so each response returned below needs a freshly built
            // ResponseBody.
            val content: String = response.body()!!.string()

            when {
                content.startsWith("{") -> {

                    val obj:JSONObject = JSONObject(content)

                    if (200 <= response.code() && 299 >= response.code()) {
                        // An "error" object fails the call, even with a 2xx code; a null or plain
                        // string "error" does not.
                        if (obj.optJSONObject("error") != null) {
                            val error:JSONObject = obj.getJSONObject("error")
                            throw Exception(error.getString("message"))
                        } else {
                            val objString: Any? = obj.get("success")

                            if(objString != null){

                                val success:String = objString.toString()
                                // For example, {"success":{"id":1}} yields the body {"id":1},
                                // while {"success":true} gives "true", so the whole original text
                                // is kept.
                                val body:ResponseBody = if(success.startsWith("{") || success.startsWith("[")) {
                                    ResponseBody.create(mediaType, success)
                                }else
                                    ResponseBody.create(mediaType, content)

                                return response.newBuilder().body(body).build()
                            }else throw Exception("Not object \'success\' in JSON. BODY: ${obj}")

                        }
                    } else {
                        throw Exception("Invalid response code ${response.code()}")
                    }

                }

                content.startsWith("[") -> {

                    val body: ResponseBody = ResponseBody.create(mediaType, content)

                    return response.newBuilder().body(body).build()
                }

                else -> {

                    // Reached for any text that starts with neither a brace nor a bracket,
                    // including an empty body.
                    throw Throwable("Неизвестный контент")
                }
            }


        } catch (e: Throwable) {

            // The exceptions thrown inside the try also land here and fall through to the last
            // branch unchanged.
            when {
                e is ConnectionShutdownException -> throw Exception("Ошибка сети. Попробуйте еще раз.")
                e is JSONException -> throw Exception("Ошибка ответа от сервера. Not JSON.")
                else -> throw e
            }
        }

    }
}
