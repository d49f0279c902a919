package ru.privino.base.extensions

import android.util.Patterns

/**
 * False for an empty string.
 */
fun String.isValidEmail(): Boolean = isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
