/*
 * Immutable list item for an article: numeric id, name, image and link.
 */
package ru.privino.base.data.models

data class Article(val id: Int, val name: String, val image: String, val url: String)
