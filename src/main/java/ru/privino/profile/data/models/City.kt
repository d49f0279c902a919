/*
 * Names a city by string id and nests its Country record.
 */
package ru.privino.profile.data.models

data class City(
    val id: String,
    val name: String,
    val country: Country
)
