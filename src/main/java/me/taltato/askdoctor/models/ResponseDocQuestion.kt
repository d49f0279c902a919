package me.taltato.askdoctor.models

/**
 * Only declinationReason is nullable, so every other field is expected to be present in each
 * question.
 */
data class ResponseDocQuestion(
    val id: String,
    val creationTime: Int,
    val name: String,
    val message: String,
    val moderated: Boolean,
    val medicineArea: DocMedicineArea,
    val isDeclined: Boolean,
    val declinationReason: String?
) {
    data class DocMedicineArea(val id: String, val name: String)
}
