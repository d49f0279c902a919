/*
 * Pairs the old and new email with the password confirming the change.
 */
package ru.privino.profile.data.models.request

data class EmailChangeRequest(
    val oldEmail: String,
    val newEmail: String,
    val password: String
)
