/*
 * Wraps a success value as a String rather than SuccessBoolean's flag.
 */
package ru.privino.profile.data.models

data class SuccessString(val success : String)
