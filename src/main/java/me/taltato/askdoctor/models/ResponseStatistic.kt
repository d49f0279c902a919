/*
 * Three counts parsed by Gson, each field bound to its same-named JSON key through SerializedName.
 */
package me.taltato.askdoctor.models

import com.google.gson.annotations.SerializedName

data class ResponseStatistic(
    @SerializedName("doctorsForAsking")
    val doctorsForAsking: Int,
    @SerializedName("doctorsForSigning")
    val doctorsForSigning: Int,
    @SerializedName("questions")
    val questions: Int
)
