/*
 * Holds the current password and its replacement for a password change.
 */
package ru.privino.profile.data.models.request

data class PasswordChangeRequest(
    val oldPassword: String,
    val newPassword: String
)
