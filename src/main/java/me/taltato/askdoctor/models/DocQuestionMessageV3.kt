/*
 * Models one message on a question, read by Gson using the JSON keys in each @SerializedName;
 * author may be null, but its nested Author declares both avatarUrl and initials non-null.
 */
package me.taltato.askdoctor.models

import com.google.gson.annotations.SerializedName

data class DocQuestionMessageV3(
    @SerializedName("author")
    val author: Author?,
    @SerializedName("createdAt")
    val createdAt: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("rating")
    val rating: Int,
    @SerializedName("text")
    val text: String
) {
    data class Author(
        @SerializedName("avatarUrl")
        val avatarUrl: String,
        @SerializedName("initials")
        val initials: String
    )
}
