/*
 * Models one question as Gson reads it from JSON, with each key set by @SerializedName and nested
 * Author and MedicineArea types. Fields declared nullable, such as attachmentsUrls,
 * declinationReason, unratedAnswersCount and updatedAt, may be absent, and lastUpdateType is typed
 * Any?, so no JSON shape is fixed for it.
 */
package me.taltato.askdoctor.models

import com.google.gson.annotations.SerializedName

data class DocQuestionV3(
    @SerializedName("attachmentsUrls")
    val attachmentsUrls: List<String>?,
    @SerializedName("author")
    val author: Author,
    @SerializedName("createdAt")
    val createdAt: Int,
    @SerializedName("declinationReason")
    val declinationReason: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isAnswered")
    val isAnswered: Boolean,
    @SerializedName("isApproved")
    val isApproved: Boolean,
    @SerializedName("isDeclined")
    val isDeclined: Boolean,
    @SerializedName("isMine")
    val isMine: Boolean,
    @SerializedName("lastUpdateType")
    val lastUpdateType: Any?,
    @SerializedName("medicineArea")
    val medicineArea: MedicineArea,
    @SerializedName("text")
    val text: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("unratedAnswersCount")
    val unratedAnswersCount: Int?,
    @SerializedName("updatedAt")
    val updatedAt: Int?
) {
    /**
     * Unlike the Author in DocQuestionMessageV3, avatarUrl here may be null.
     */
    data class Author(
        @SerializedName("avatarUrl")
        val avatarUrl: String?,
        @SerializedName("initials")
        val initials: String
    )

    /**
     * Has the same fields as the top-level MedicineArea but is a separate type, so the two cannot
     * be used in place of each other.
     */
    data class MedicineArea(
        @SerializedName("color")
        val color: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String
    )
}
