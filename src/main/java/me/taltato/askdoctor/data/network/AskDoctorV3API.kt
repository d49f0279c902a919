/*
 * Retrofit description of the ask-doctor v3 server endpoints. Each method returns an RxJava
 * Observable that emits the parsed response. The paths have no leading slash, so they resolve
 * under the base URL that AskDoctorV3APIImpl supplies. That object implements this interface by
 * forwarding each call to a Retrofit-generated instance.
 */
package me.taltato.askdoctor.data.network

import io.reactivex.Observable

import me.taltato.askdoctor.models.DocQuestionMessageV3
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.models.ServerConstants
import me.taltato.askdoctor.models.params.QuestionParams

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import ru.privino.profile.data.models.SuccessBoolean

interface AskDoctorV3API {

    /**
     * If page or pageSize is null, that query parameter is left out of the URL.
     */
    @GET("getPopularQuestions")
    fun popularQuestions(@Query("page") page: Int?, @Query("pageSize") pageSize: Int?): Observable<List<DocQuestionV3>>

    @GET("getConstants")
    fun constants(): Observable<ServerConstants>

    @GET("getQuestionAnswers")
    fun questionAnswers(@Query("questionId") questionId: Int): Observable<List<DocQuestionMessageV3>>

    /**
     * The defaults apply only to Kotlin callers that omit the arguments, giving page 1 with 100
     * items.
     */
    @GET("getUserQuestions")
    fun userQuestions(@Query("page") page: Int? = 1, @Query("pageSize") pageSize: Int? = 100): Observable<List<DocQuestionV3>>

    /**
     * Sends text in the query string and each file as its own multipart part.
     */
    @Multipart
    @POST("addQuestion")
    fun addQuestion(@Query("text") text: String, @Part files: MutableList<MultipartBody.Part>): Observable<DocQuestionV3>

    /**
     * Uses the same endpoint without files; params goes in the request body through the configured
     * converter.
     */
    @POST("addQuestion")
    fun addQuestion(@Body params: QuestionParams): Observable<DocQuestionV3>

    @GET("getSearchResults")
    fun searchQuestions(@Query("query") query: String, @Query("page") page: Int?, @Query("pageSize") pageSize: Int?): Observable<List<DocQuestionV3>>

    @POST("rateAnswer")
    fun rateAnswer(@Query("answerId") answerId: Int, @Query("rating") rating: Int): Observable<SuccessBoolean>

    @POST("removeQuestion")
    fun removeQuestion(@Query("questionId") questionId: Int): Observable<SuccessBoolean>

    @GET("updateQuestionLastVisit")
    fun updateQuestionLastVisit(@Query("questionId") questionId: Int): Observable<SuccessBoolean>
}
