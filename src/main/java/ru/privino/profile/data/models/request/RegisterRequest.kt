/*
 * Holds the email and password submitted to register a new account.
 */
package ru.privino.profile.data.models.request

data class RegisterRequest(
    val email: String,
    val password: String
)
