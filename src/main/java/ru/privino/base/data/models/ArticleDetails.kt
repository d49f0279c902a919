/*
 * Full article: string id, title, body content, internal and external links, image.
 */
package ru.privino.base.data.models

data class ArticleDetails(val id: String, val name: String, val content: String, val url: String, val externalUrl:String, val image: String)
