/*
 * Social-network id and token sent with user id and email; appId may be null.
 */
package ru.privino.profile.data.models.request

data class AuthSocialRequest(
    val snId: String,
    val snToken: String,
    val userId: String,
    val email: String,
    val appId: String? = ""
)
