/*
 * Holds access and refresh tokens, which Gson fills from snake_case JSON keys through each
 * SerializedName.
 */
package ru.privino.profile.data.models

import com.google.gson.annotations.SerializedName

data class AuthData(
        @SerializedName("access_token") val accessToken: MAMToken,
        @SerializedName("refresh_token") val refreshToken: MAMToken
) {
    /**
     * Both tokens share this shape: token text plus created_at and expires_in numbers.
     */
    data class MAMToken(
            @SerializedName("created_at") val createdAt: Long,
            @SerializedName("expires_in") val expiresIn: Long,
            @SerializedName("token") val token: String
    )
}
