/*
 * Server-supplied constants parsed with Gson, holding a list of medicine areas paired with colors.
 */
package me.taltato.askdoctor.models

import com.google.gson.annotations.SerializedName

data class ServerConstants(
    @SerializedName("medicineAreasColors")
    val medicineAreasColors: List<MedicineAreasColor>
) {
    /**
     * The color stays the raw JSON string; nothing here converts it into a color value.
     */
    data class MedicineAreasColor(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("color")
        val color: String
    )
}
