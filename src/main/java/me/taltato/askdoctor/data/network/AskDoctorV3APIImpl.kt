/*
 * Single entry point for the ask-doctor v3 API; it forwards every call to the Retrofit service
 * held in api. That service is first built from the stored refresh token. setToken rebuilds it
 * when AskDoctorDataLayer sees a login or logout. After a token change, callers should get a new
 * Observable, because one obtained earlier stays bound to the old client.
 */
package me.taltato.askdoctor.data.network

import io.reactivex.Observable

import me.taltato.askdoctor.models.DocQuestionMessageV3
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.models.ServerConstants
import me.taltato.askdoctor.models.params.QuestionParams

import okhttp3.MultipartBody

import ru.privino.base.BuildConfig
import ru.privino.base.network.OkHttpGenerator
import ru.privino.base.network.RetrofitServiceGenerator
import ru.privino.profile.data.ProfileDataLayer
import ru.privino.profile.data.models.SuccessBoolean

object AskDoctorV3APIImpl : AskDoctorV3API {
    /**
     * setToken replaces this; it is never null once init has run.
     */
    private var api: AskDoctorV3API

    init {
        // Runs on first access to the object and passes null when authData or its refresh token is
        // missing.
        val client = OkHttpGenerator().createClient(ProfileDataLayer.authData?.refreshToken?.token)
        // The base URL ends in a slash, which Retrofit requires, and the relative paths of
        // AskDoctorV3API are appended after it.
        api = RetrofitServiceGenerator(client).createService(AskDoctorV3API::class.java, BuildConfig.SERVER_URL + "user/askdocv3/")
    }

    // Rebuilds the API client so requests carry the given token.
    fun setToken(token: String? = null) {
        // Must use the same base URL as init. Calling it with no argument is how logout clears the
        // token.
        api = RetrofitServiceGenerator(OkHttpGenerator().createClient(token)).createService(AskDoctorV3API::class.java, BuildConfig.SERVER_URL + "user/askdocv3/")
    }


    /**
     * For example, popularQuestions(2, 20) reads api at call time. Subscribing to the result after
     * a later setToken still goes through the old service.
     */
    override fun popularQuestions(page: Int?, pageSize: Int?): Observable<List<DocQuestionV3>> {
        return api.popularQuestions(page, pageSize)
    }

    override fun constants(): Observable<ServerConstants> {
        return api.constants()
    }

    override fun questionAnswers(questionId: Int): Observable<List<DocQuestionMessageV3>> {
        return api.questionAnswers(questionId)
    }

    override fun userQuestions(page: Int?, pageSize: Int?): Observable<List<DocQuestionV3>> {
        return api.userQuestions(page, pageSize)
    }

    override fun addQuestion(text: String, files: MutableList<MultipartBody.Part>): Observable<DocQuestionV3> {
        return api.addQuestion(text, files)
    }

    override fun addQuestion(params: QuestionParams): Observable<DocQuestionV3> {
        return api.addQuestion(params)
    }

    override fun searchQuestions(query: String, page: Int?, pageSize: Int?): Observable<List<DocQuestionV3>> {
        return api.searchQuestions(query, page, pageSize)
    }

    override fun rateAnswer(answerId: Int, rating: Int): Observable<SuccessBoolean> {
        return api.rateAnswer(answerId, rating)
    }

    override fun removeQuestion(questionId: Int): Observable<SuccessBoolean> {
        return api.removeQuestion(questionId)
    }

    override fun updateQuestionLastVisit(questionId: Int): Observable<SuccessBoolean> {
        return api.updateQuestionLastVisit(questionId)
    }
}
