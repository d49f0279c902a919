// Stand-in for the app's JSON API server (https://api.example/mapi/v1/, not reachable here): a loopback
// HTTP server keeping accounts, questions, answers and uploaded files in memory.
package me.taltato.standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID

/**
 * One server per JVM, whose base URL is the system property `server.url` (read by
 * BuildConfig.SERVER_URL). Robolectric loads this class once per sandbox, so the admin calls and
 * state reads below go over HTTP and reach the running instance from any class loader.
 */
object StandInServer {

    class User(val id: String, var email: String, var password: String) {
        var firstName = ""
        var secondName = ""
        var thirdName = ""
        var gender = ""
        var birthday = 0L
        var weight = 0f
        var growth = 0
        val socialIds = ArrayList<String>()
    }

    class Answer(val id: Int, val text: String, val doctor: String, val createdAt: Int) {
        var rating = 0
    }

    class Question(val id: Int, val ownerId: String, val text: String, val createdAt: Int, val attachmentsUrls: List<String>) {
        val title = text.trim().lineSequence().first()
        var isApproved = false
        var isDeclined = false
        var declinationReason: String? = null
        var medicineAreaId = 1
        var updatedAt: Int? = null
        var lastUpdateType: String? = null
        var lastVisitAt: Int? = null
        val answers = ArrayList<Answer>()
    }

    class PushToken(val userId: String, val os: String, val appId: String, val pushToken: String, val playerId: String?)

    class MedicineArea(val id: Int, val name: String, val color: String)

    class State {
        val users = ArrayList<User>()
        val questions = ArrayList<Question>()
        val pushTokens = ArrayList<PushToken>()
        /** Access and refresh tokens handed out, to the id of their user. */
        val sessions = HashMap<String, String>()
        /** Uploaded attachments by URL path: content type and bytes. */
        @Transient val files = HashMap<String, Pair<String, ByteArray>>()
        var lastId = 0
    }

    val medicineAreas = listOf(MedicineArea(1, "Терапевт", "#4CAF50"), MedicineArea(2, "Педиатр", "#2196F3"),
            MedicineArea(3, "Гинеколог", "#E91E63"), MedicineArea(4, "Невролог", "#FF9800"))

    private val gson = Gson()
    private var state = State()

    /** Starts the server once per JVM and returns its base URL (".../mapi/v1/"). */
    fun start(): String = synchronized(System.getProperties()) {
        System.getProperty("server.url") ?: run {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/") { handle(it) }
            // Started from a daemon thread, so its dispatcher thread is a daemon and lets the JVM end.
            Thread { server.start() }.apply { isDaemon = true; start(); join() }
            "http://127.0.0.1:${server.address.port}/mapi/v1/".also { System.setProperty("server.url", it) }
        }
    }

    /** What the moderator does: makes the question public, in the given medicine area. */
    fun approve(questionId: Int, medicineAreaId: Int = 1) {
        call("admin/approve", body = mapOf("questionId" to questionId, "medicineAreaId" to medicineAreaId))
    }

    fun decline(questionId: Int, reason: String) {
        call("admin/decline", body = mapOf("questionId" to questionId, "reason" to reason))
    }

    /** A doctor answers the question; returns the answer id. */
    fun answer(questionId: Int, text: String, doctor: String = "Дежурный врач"): Int =
            call("admin/answer", body = mapOf("questionId" to questionId, "text" to text, "doctor" to doctor)).asInt

    /** Forgets every account, question and file. */
    fun reset() {
        call("admin/reset")
    }

    fun users(): List<User> = read().users

    fun questions(): List<Question> = read().questions

    fun pushTokens(): List<PushToken> = read().pushTokens

    private fun read(): State = gson.fromJson(call("admin/state"), State::class.java)

    /**
     * POSTs to a path under the server root (e.g. "mapi/v1/auth/login" or "admin/state") and returns
     * the "success" value; an "error" answer throws with its message.
     */
    fun call(path: String, token: String? = null, body: Any? = null): JsonElement {
        val connection = URL(start().substringBefore("mapi/v1/") + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
        connection.outputStream.use { it.write((if (body == null) "" else gson.toJson(body)).toByteArray()) }
        val reply = JsonParser.parseString(connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }).asJsonObject
        reply.getAsJsonObject("error")?.let { throw IllegalStateException(it.get("message").asString) }
        return reply.get("success")
    }

    private class Refusal(message: String) : Exception(message)

    private fun refuse(message: String): Nothing = throw Refusal(message)

    private fun now() = (System.currentTimeMillis() / 1000).toInt()

    private fun handle(exchange: HttpExchange) {
        val file = state.files[exchange.requestURI.rawPath]
        var status = 200
        var type = file?.first ?: "application/json; charset=UTF-8"
        val body = file?.second ?: (try {
            gson.toJson(JsonObject().apply { add("success", gson.toJsonTree(reply(Request(exchange)))) })
        } catch (e: Refusal) {
            gson.toJson(mapOf("error" to mapOf("message" to e.message)))
        } catch (e: Exception) {
            status = if (e is NoSuchElementException) 404 else 500
            type = "text/plain; charset=UTF-8"
            e.toString()
        }).toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    /** One request: its path, query and JSON body fields, multipart files, and token user. */
    private class Request(exchange: HttpExchange) {
        val path: String = exchange.requestURI.path
        val root = "http://127.0.0.1:${exchange.localAddress.port}"
        private val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }
                .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        private val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        private val bytes = exchange.requestBody.readBytes()
        private val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        private val json: JsonObject =
                if (bytes.isEmpty() || contentType.startsWith("multipart/")) JsonObject()
                else JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject

        fun param(name: String): String? = query[name] ?: json.get(name)?.takeIf { !it.isJsonNull }?.asString

        fun need(name: String): String = param(name) ?: refuse("Не указан параметр $name")

        fun userOrNull(): User? = state.sessions[token]?.let { id -> state.users.first { it.id == id } }

        fun user(): User = userOrNull() ?: refuse("Пользователь не авторизован")

        fun question(): Question = state.questions.find { it.id == need("questionId").toInt() } ?: refuse("Вопрос не найден")

        fun ownQuestion(): Question = question().takeIf { it.ownerId == user().id } ?: refuse("Вопрос не найден")

        /** The "attachments[]" parts of a multipart/form-data body: file name, content type, content. */
        fun files(): List<Triple<String, String, ByteArray>> {
            if (!contentType.startsWith("multipart/")) return emptyList()
            val delimiter = ("\r\n--" + contentType.substringAfter("boundary=").substringBefore(";").trim('"')).toByteArray()
            val data = "\r\n".toByteArray() + bytes
            val result = ArrayList<Triple<String, String, ByteArray>>()
            var at = find(data, delimiter, 0)
            while (at >= 0 && data.size > at + delimiter.size + 1 && data[at + delimiter.size] != '-'.code.toByte()) {
                val start = at + delimiter.size + 2
                val next = find(data, delimiter, start)
                val headersEnd = find(data, "\r\n\r\n".toByteArray(), start)
                if (next < 0 || headersEnd < 0) break
                val headers = String(data, start, headersEnd - start, Charsets.UTF_8)
                val name = Regex("; *name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
                val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
                val type = Regex("(?i)content-type: *(\\S+)").find(headers)?.groupValues?.get(1) ?: "application/octet-stream"
                if (name == "attachments[]" && fileName != null) result.add(Triple(fileName, type, data.copyOfRange(headersEnd + 4, next)))
                at = next
            }
            return result
        }

        private fun find(data: ByteArray, what: ByteArray, from: Int): Int =
                (from..data.size - what.size).firstOrNull { i -> what.indices.all { data[i + it] == what[it] } } ?: -1
    }

    private fun findUser(email: String?): User? = state.users.find { it.email.equals(email, ignoreCase = true) }

    private fun newUser(email: String, password: String) = User((++state.lastId).toString(), email, password).also { state.users.add(it) }

    private fun authData(user: User): Map<String, Any> {
        fun token(expiresIn: Long) = UUID.randomUUID().toString().let {
            state.sessions[it] = user.id
            mapOf("created_at" to now(), "expires_in" to expiresIn, "token" to it)
        }
        return mapOf("access_token" to token(3600), "refresh_token" to token(30L * 24 * 3600))
    }

    private fun profile(user: User) = with(user) {
        mapOf("id" to id, "name" to firstName, "weight" to weight, "growth" to growth, "gender" to gender,
                "birthday" to birthday, "email" to email, "avatar" to "",
                "city" to mapOf("id" to "", "name" to "", "country" to mapOf("id" to "", "name" to "")),
                "balance" to 0, "omsNumber" to "", "phoneNumber" to "", "firstName" to firstName,
                "secondName" to secondName, "thirdName" to thirdName,
                "fullName" to listOf(secondName, firstName, thirdName).filter { it.isNotEmpty() }.joinToString(" "))
    }

    private fun initials(name: String) = name.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }

    private fun json(question: Question, viewer: User?) = with(question) {
        val owner = state.users.first { it.id == ownerId }
        mapOf("id" to id, "title" to title, "text" to text, "createdAt" to createdAt, "updatedAt" to updatedAt,
                "isAnswered" to answers.isNotEmpty(), "isApproved" to isApproved, "isDeclined" to isDeclined,
                "isMine" to (ownerId == viewer?.id), "declinationReason" to declinationReason,
                "lastUpdateType" to lastUpdateType, "unratedAnswersCount" to answers.count { it.rating == 0 },
                "attachmentsUrls" to attachmentsUrls,
                "author" to mapOf("initials" to initials("${owner.firstName} ${owner.secondName}").ifEmpty { initials(owner.email) }),
                "medicineArea" to medicineAreas.first { it.id == medicineAreaId })
    }

    /** A 1-based page of questions (20 by default) as the viewer sees them; empty past the end. */
    private fun page(request: Request, questions: List<Question>): List<Map<String, Any?>> {
        val size = request.param("pageSize")?.toInt() ?: 20
        val page = request.param("page")?.toInt() ?: 1
        return questions.drop((page - 1) * size).take(size).map { json(it, request.userOrNull()) }
    }

    private fun public() = state.questions.filter { it.isApproved && !it.isDeclined }

    private fun Question.updated(type: String) {
        updatedAt = now()
        lastUpdateType = type
    }

    private fun reply(request: Request): Any = when (request.path.removePrefix("/mapi/v1/")) {
        "user/auth/checkEmail" -> findUser(request.param("email")) != null
        "auth/registrationAndLogin" -> {
            if (findUser(request.need("email")) != null) refuse("Пользователь с таким e-mail уже зарегистрирован")
            authData(newUser(request.need("email"), request.need("password")))
        }
        "auth/login" -> authData(findUser(request.need("email"))?.takeIf { it.password == request.param("password") }
                ?: refuse("Неверный e-mail или пароль"))
        "jwt/userauth/getCurrentUser" -> profile(request.user())
        "user/updateParams" -> profile(request.user().apply {
            // "name" is the given name, the same as "firstName".
            request.param("name")?.let { firstName = it }
            request.param("firstName")?.let { firstName = it }
            request.param("secondName")?.let { secondName = it }
            request.param("thirdName")?.let { thirdName = it }
            request.param("gender")?.let { gender = it }
            request.param("birthday")?.let { birthday = it.toLong() }
            request.param("weight")?.let { weight = it.toFloat() }
            request.param("growth")?.let { growth = it.toInt() }
        })
        "jwt/userauth/changePassword" -> request.user().run {
            if (password != request.param("oldPassword")) refuse("Неверный пароль")
            password = request.need("newPassword")
            true
        }
        "jwt/userauth/changeEmail" -> request.user().run {
            if (password != request.param("password") || !email.equals(request.param("oldEmail"), ignoreCase = true)) refuse("Неверный e-mail или пароль")
            if (findUser(request.need("newEmail")).let { it != null && it !== this }) refuse("Пользователь с таким e-mail уже зарегистрирован")
            email = request.need("newEmail")
            true
        }
        "jwt/userauth/restorePassword" -> {
            // The new password would go out by e-mail; here it is readable through users().
            (findUser(request.param("email")) ?: refuse("Пользователь с таким e-mail не найден")).password = UUID.randomUUID().toString().take(8)
            true
        }
        "jwt/userauth/loginSocial" -> {
            val socialId = request.need("snId") + ":" + request.need("userId")
            val user = state.users.find { socialId in it.socialIds } ?: findUser(request.need("email"))
                    ?: newUser(request.need("email"), UUID.randomUUID().toString())
            if (socialId !in user.socialIds) user.socialIds.add(socialId)
            authData(user)
        }
        "jwt/userauth/registerPushToken" -> {
            val user = request.user()
            state.pushTokens.removeAll { it.pushToken == request.need("pushToken") }
            state.pushTokens.add(PushToken(user.id, request.param("os").orEmpty(), request.param("appId").orEmpty(),
                    request.need("pushToken"), request.param("playerId")))
            true
        }
        "user/askdocv3/getPopularQuestions" -> page(request, public().sortedWith(compareByDescending<Question> { it.answers.size }.thenByDescending { it.id }))
        "user/askdocv3/getSearchResults" -> request.param("query").orEmpty().let { query ->
            page(request, public().filter { it.title.contains(query, true) || it.text.contains(query, true) }.sortedByDescending { it.id })
        }
        "user/askdocv3/getUserQuestions" -> request.user().let { user -> page(request, state.questions.filter { it.ownerId == user.id }.sortedByDescending { it.id }) }
        "user/askdocv3/addQuestion" -> {
            val user = request.user()
            val text = request.need("text")
            val id = ++state.lastId
            val urls = request.files().mapIndexed { index, (fileName, type, content) ->
                val path = "/files/$id/$index/" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20")
                state.files[path] = type to content
                request.root + path
            }
            json(Question(id, user.id, text, now(), urls).also { state.questions.add(it) }, user)
        }
        "user/askdocv3/removeQuestion" -> request.ownQuestion().let { question ->
            state.files.keys.removeAll { it.startsWith("/files/${question.id}/") }
            state.questions.remove(question)
        }
        "user/askdocv3/getQuestionAnswers" -> request.question().takeIf { it.isApproved && !it.isDeclined || it.ownerId == request.userOrNull()?.id }
                ?.answers?.map { mapOf("id" to it.id, "text" to it.text, "createdAt" to it.createdAt, "rating" to it.rating,
                        "author" to mapOf("avatarUrl" to "", "initials" to initials(it.doctor))) }
                ?: refuse("Вопрос не найден")
        "user/askdocv3/rateAnswer" -> {
            val answerId = request.need("answerId").toInt()
            val user = request.user()
            val answer = state.questions.filter { it.ownerId == user.id }.flatMap { it.answers }.find { it.id == answerId }
                    ?: refuse("Ответ не найден")
            answer.rating = request.need("rating").toInt().takeIf { it in 1..5 } ?: refuse("Оценка должна быть от 1 до 5")
            true
        }
        "user/askdocv3/updateQuestionLastVisit" -> request.ownQuestion().run {
            lastVisitAt = now()
            lastUpdateType = null
            true
        }
        "/admin/approve" -> request.question().run {
            isApproved = true
            isDeclined = false
            declinationReason = null
            request.param("medicineAreaId")?.let { medicineAreaId = it.toInt() }
            true
        }
        "/admin/decline" -> request.question().run {
            isApproved = false
            isDeclined = true
            declinationReason = request.need("reason")
            updated("QUESTION_WAS_DECLINED")
            true
        }
        "/admin/answer" -> request.question().run {
            val answer = Answer(++state.lastId, request.need("text"), request.need("doctor"), now())
            answers.add(answer)
            updated("NEW_DOCTOR_ANSWER")
            answer.id
        }
        "/admin/state" -> state
        "/admin/reset" -> {
            state = State()
            true
        }
        else -> throw NoSuchElementException("Unknown path ${request.path}")
    }
}
