/*
 * Immutable user profile record nesting a City and its Country; the name appears both split into
 * three parts and as fullName.
 */
package ru.privino.profile.data.models

data class ProfileUser(
    val id: String,
    val name: String,
    val weight: Float,
    val growth: Int,
    val gender: String,
    val birthday: Long,
    val email: String,
    val avatar: String,
    val city: City,
    val balance: Int,
    val omsNumber: String,
    val phoneNumber: String,
    val firstName: String,
    val secondName: String,
    val thirdName: String,
    val fullName: String
)
