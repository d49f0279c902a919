package ru.privino.base.utils

/**
 * Reordering the list changes the value each segment position sends.
 */
object Constants {
    /**
     * Indexed by the gender segment's position: 0 is "MALE", 1 is "FEMALE".
     */
    val genderList = listOf("MALE", "FEMALE")
}
