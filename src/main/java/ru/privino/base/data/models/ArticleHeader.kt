/*
 * Gson-mapped header with a nullable id and its text from JSON.
 */
package ru.privino.base.data.models

import com.google.gson.annotations.SerializedName

data class ArticleHeader(@SerializedName("id") val id: String?, @SerializedName("text") val text: String)
