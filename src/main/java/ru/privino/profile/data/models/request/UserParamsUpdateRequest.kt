/*
 * Partial profile update in which every field defaults to null, so callers pass named arguments
 * for only the fields they change.
 */
package ru.privino.profile.data.models.request

data class UserParamsUpdateRequest(
    val name: String? = null,
    val firstName: String? = null,
    val secondName: String? = null,
    val thirdName: String? = null,
    val gender: String? = null,
    val birthday: Long? = null,
    val weight: Float? = null,
    val growth: Int? = null,
    val lastMensesDate: Long? = null
)
