/*
 * Checks the ru.privino.base rules that need no Android. It covers how StatusJsonInterceptor turns
 * a server envelope into a body or an exception message, and checks that the client from
 * OkHttpGenerator writes neither the token nor a body to OkHttp's log. It also covers how
 * BaseDataLayer marks keys for update and how DateUtils maps zero-based months to text and to
 * local-midnight milliseconds. The envelope tests run a real OkHttpClient whose last interceptor
 * answers in place of a server, so no network is touched.
 */
package ru.privino.base

import java.util.Calendar
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.privino.base.data.BaseDataLayer
import ru.privino.base.network.OkHttpGenerator
import ru.privino.base.utils.DateUtils
import ru.privino.base.utils.retrofit.StatusJsonInterceptor

/** Rules of ru.privino.base that need no Android: the response envelope, the client's log, update flags, dates. */
class BaseRulesTest {

    /** The body the app's client gets when the server answers [code] with [body]. */
    private fun answer(code: Int, body: String): String = OkHttpClient.Builder()
            .addInterceptor(StatusJsonInterceptor())
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                        .body(ResponseBody.create(MediaType.get("application/json"), body)).build()
            }
            .build().newCall(Request.Builder().url("http://127.0.0.1/").build()).execute().body()!!.string()

    /**
     * Gives the exception message when the call throws, and otherwise a string starting "no
     * error". When no exception comes, a failing assertion then shows the body that got through.
     */
    private fun failure(code: Int, body: String): String? =
            try { "no error, body ${answer(code, body)}" } catch (e: Throwable) { e.message }

    @Test
    fun envelopeSuccessUnwrapsObjectsAndArraysAndKeepsScalars() {
        // An object under "success" is returned bare: {"success":{"id":7}} gives {"id":7}.
        assertEquals("""{"id":7}""", answer(200, """{"success":{"id":7}}"""))
        // Arrays are unwrapped too, and any 2xx code passes, here 201.
        assertEquals("[1,2]", answer(201, """{"success":[1,2]}"""))
        // A scalar "success" is not unwrapped: the whole envelope comes back unchanged.
        assertEquals("""{"success":true}""", answer(200, """{"success":true}"""))
        // A body that is no envelope at all, here a top-level array, passes through as it is.
        assertEquals("""[{"id":1}]""", answer(200, """[{"id":1}]"""))
        // An "error" that is no object does not fail the call.
        assertEquals("""{"a":1}""", answer(200, """{"error":"","success":{"a":1}}"""))
        // A null "error" is ignored in the same way, and "success" is still unwrapped.
        assertEquals("""{"a":1}""", answer(200, """{"error":null,"success":{"a":1}}"""))
        // Even a non-empty string "error" is ignored while an object "success" is present.
        assertEquals("""{"a":1}""", answer(200, """{"error":"boom","success":{"a":1}}"""))
    }

    @Test
    fun envelopeErrorsBecomeMessages() {
        // On 200, an "error" object's "message" becomes the thrown exception's message word for
        // word.
        assertEquals("Пользователь не найден", failure(200, """{"error":{"message":"Пользователь не найден"}}"""))
        // A non-2xx code wins over the body: the same error envelope on 500 reports only the code.
        assertEquals("Invalid response code 500", failure(500, """{"error":{"message":"Пользователь не найден"}}"""))
        // A valid success envelope still fails on 404, so the code is checked before the body.
        assertEquals("Invalid response code 404", failure(404, """{"success":{"id":7}}"""))
        // A body that is not JSON at all, HTML or empty, gets the "unknown content" message.
        assertEquals("Неизвестный контент", failure(200, "<html></html>"))
        assertEquals("Неизвестный контент", failure(200, ""))
        // JSON that parses but has no usable "success" (a non-object error, a null error, an
        // unrelated key) or JSON that breaks mid-way all share this one message.
        val notJson = "Ошибка ответа от сервера. Not JSON."
        assertEquals(notJson, failure(200, """{"error":"boom"}"""))
        assertEquals(notJson, failure(200, """{"error":null}"""))
        assertEquals(notJson, failure(200, """{"data":1}"""))
        assertEquals(notJson, failure(200, "{broken"))
    }

    /** The app's client logs neither the session token nor bodies: this is a release build. */
    @Test
    fun clientLogsNoTokensOrBodies() {
        // Collects every message OkHttp logs while the call below runs.
        val logged = ArrayList<String>()
        // OkHttp's platform log on the JVM goes through java.util.logging under the OkHttpClient
        // class name, where a logging interceptor's default output lands.
        val logger = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        logger.addHandler(handler)
        try {
            // newBuilder keeps createClient's interceptors and appends the fake server after them,
            // so they see both the request carrying the token and the response body.
            OkHttpGenerator().createClient("session-token").newBuilder()
                    .addInterceptor { chain ->
                        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                                .body(ResponseBody.create(MediaType.get("application/json"), """{"success":{"secret":1}}""")).build()
                    }
                    .build().newCall(Request.Builder().url("http://127.0.0.1/").build()).execute().body()!!.string()
        } finally {
            // The logger is global, so the handler is removed even when the call throws; otherwise
            // it would collect from later tests.
            logger.removeHandler(handler)
        }
        // Compared with an empty list rather than asserted empty, so a failure prints the
        // offending log lines.
        assertEquals(listOf<String>(), logged.filter { "session-token" in it || "secret" in it })
    }

    @Test
    fun updateFlagsMarkScreensUntilUpdated() {
        val data = object : BaseDataLayer() {}
        // A key never marked is not pending and reads flags 0.
        assertFalse(data.isNeedUpdate("A"))
        assertEquals(0, data.getUpdateFlags("A"))
        data.addToNeedUpdate("A")
        assertTrue(data.isNeedUpdate("A"))
        // Marking without flags still makes the key pending, with flags 0.
        assertEquals(0, data.getUpdateFlags("A"))
        data.addToNeedUpdate("B", 4)
        data.addToNeedUpdate("B", 2)
        // A second mark replaces the flags: 4 then 2 reads 2, not 6 as a sum or bitwise OR would
        // give.
        assertEquals(2, data.getUpdateFlags("B"))
        // Clearing one key leaves the others pending.
        data.isUpdated("A")
        assertFalse(data.isNeedUpdate("A"))
        assertTrue(data.isNeedUpdate("B"))
        data.addToNeedUpdate("C", 0)
        // Flags 0 still mark the key as pending.
        assertTrue(data.isNeedUpdate("C"))
        data.isUpdated("B")
        assertFalse(data.isNeedUpdate("B"))
        // After clearing, the flags read 0 again.
        assertEquals(0, data.getUpdateFlags("B"))
    }

    @Test
    fun datesUseZeroBasedMonthsAndMillisecondsAtLocalMidnight() {
        val dates = DateUtils()
        // Month 0 is January, and the text is day.month.year with two-digit day and month.
        assertEquals("15.01.1990", dates.getDateStr(1990, 0, 15))
        assertEquals("31.12.2000", dates.getDateStr(2000, 11, 31))
        // Turning a timestamp back into text gives the same date.
        val timestamp = dates.getTimeStamp(2000, 11, 31)
        assertEquals("31.12.2000", dates.getDateStr(timestamp))
        // Read in the default time zone, the timestamp falls on 00:00 of that day.
        val calendar = Calendar.getInstance().apply { timeInMillis = timestamp }
        assertEquals(listOf(2000, 11, 31, 0, 0), listOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)))
        // Consecutive days are expected to lie exactly 86 400 000 ms apart.
        assertEquals(24 * 60 * 60 * 1000L, dates.getTimeStamp(2001, 0, 16) - dates.getTimeStamp(2001, 0, 15))
    }
}
