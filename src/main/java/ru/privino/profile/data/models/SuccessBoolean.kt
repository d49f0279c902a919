/*
 * Wraps one Boolean success flag; SuccessString carries a string instead.
 */
package ru.privino.profile.data.models

data class SuccessBoolean(val success : Boolean)
