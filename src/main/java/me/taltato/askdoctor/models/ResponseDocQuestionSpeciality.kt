/*
 * Mutable id and name pair for a question speciality; both fields can be reassigned.
 */
package me.taltato.askdoctor.models

data class ResponseDocQuestionSpeciality(var id: String, var name: String)
