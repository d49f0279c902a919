/*
 * Room entity for a doctor question, with its medicine area flattened into the same table row.
 */
package me.taltato.askdoctor.models

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ResponseDocQuestion(
    @PrimaryKey val id: String,
    val creationTime: Int,
    val name: String,
    val message: String,
    val moderated: Boolean,
    @Embedded(prefix = "medicineArea_") val medicineArea: DocMedicineArea,
    val isDeclined: Boolean,
    val declinationReason: String?
) {
    /**
     * Stored as medicineArea_id and medicineArea_name columns, so these avoid clashing with the
     * question's own id and name.
     */
    data class DocMedicineArea(val id: String, val name: String)
}
