/*
 * Push token registration where os defaults to ANDROID, appId to empty and playerId to null.
 */
package ru.privino.profile.data.models.request

data class PushTokenRequest(
    val os: String = "ANDROID",
    val appId: String = "",
    val pushToken: String,
    val playerId: String? = null
)
