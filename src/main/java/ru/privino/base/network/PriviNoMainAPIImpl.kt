/*
 * Singleton that hands each PriviNoMainAPI call unchanged to a Retrofit proxy. The proxy is built
 * once, when the object is first used, over a client that has no auth token. Each method returns
 * the proxy's Observable as is, so scheduling comes from RetrofitServiceGenerator.
 */
package ru.privino.base.network

import io.reactivex.Observable

import ru.privino.base.data.models.Article
import ru.privino.base.data.models.ArticleDetails
import ru.privino.base.data.models.ArticleHeader
import ru.privino.base.network.interfaces.PriviNoMainAPI

object PriviNoMainAPIImpl: PriviNoMainAPI {
    /**
     * Retrofit needs a base URL that ends in "/", so relative paths such as
     * "articles/searchArticles" resolve under "mapi/v1/".
     */
    private const val url = "https://articles.example/mapi/v1/"
    // Client without a token, so no JWT interceptor is added
    private val api = RetrofitServiceGenerator(OkHttpGenerator().createClient()).createService(PriviNoMainAPI::class.java, url)

    /**
     * Retrofit leaves a null size or sort out of the query string.
     */
    override fun searchArticlesCategory(os: String, appId: String, categoryId: Int, size: Int?, sort: String?): Observable<MutableList<Article>> {
        return api.searchArticlesCategory(os, appId, categoryId, size, sort)
    }

    override fun searchArticlesQuery(os: String, appId: String, query: String, tag: String, size: Int): Observable<MutableList<Article>> {
        return api.searchArticlesQuery(os, appId, query, tag, size)
    }

    override fun articleById(os: String, id: Int, appId: String): Observable<ArticleDetails> {
        return api.articleById(os, id, appId)
    }

    override fun articleHeaders(os: String, appId: String, id: Int): Observable<MutableList<ArticleHeader>> {
        return api.articleHeaders(os, appId, id)
    }

}
