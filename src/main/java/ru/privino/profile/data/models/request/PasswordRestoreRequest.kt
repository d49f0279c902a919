/*
 * Carries only the email address that a password restore is requested for.
 */
package ru.privino.profile.data.models.request

data class PasswordRestoreRequest(
    val email: String
)
