/*
 * Pairs a country's string id with its name; each City embeds one.
 */
package ru.privino.profile.data.models

data class Country(
        val id: String,
        val name: String
)
