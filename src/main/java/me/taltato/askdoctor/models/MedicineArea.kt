/*
 * Describes a medicine area by id, name and color, read from JSON via Gson keys.
 */
package me.taltato.askdoctor.models

import com.google.gson.annotations.SerializedName

data class MedicineArea(
    @SerializedName("color")
    val color: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
