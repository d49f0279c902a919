/*
 * Retrofit declarations of the article endpoints. Each method is a GET whose parameters become
 * query-string pairs, and Gson decodes the reply into the models. Two methods share
 * "articles/searchArticles": one filters by category, the other by query text and tag.
 */
package ru.privino.base.network.interfaces

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

import ru.privino.base.data.models.Article
import ru.privino.base.data.models.ArticleDetails
import ru.privino.base.data.models.ArticleHeader

interface PriviNoMainAPI {
    @GET("articles/searchArticles")
    fun searchArticlesCategory(
        @Query("os") os: String,
        @Query("appId") appId: String,
        @Query("categoryId") categoryId: Int,
        @Query("size") size: Int? = null,
        @Query("sort") sort: String? = null
    ): Observable<MutableList<Article>>

    @GET("articles/searchArticles")
    fun searchArticlesQuery(
        @Query("os") os: String,
        @Query("appId") appId: String,
        @Query("query") query: String,
        @Query("tag") tag: String,
        @Query("size") size: Int
    ): Observable<MutableList<Article>>

    @GET("articles/getArticleById")
    fun articleById(
        @Query("os") os: String,
        @Query("id") id: Int,
        @Query("appId") appId: String
    ): Observable<ArticleDetails>

    @GET("articles/getArticleHeaders")
    fun articleHeaders(
        @Query("os") os: String,
        @Query("appId") appId: String,
        @Query("id") id: Int
    ): Observable<MutableList<ArticleHeader>>
}
