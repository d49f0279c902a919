/*
 * Carries the text of a question as one immutable value.
 */
package me.taltato.askdoctor.models.params

data class QuestionParams(val text: String)
