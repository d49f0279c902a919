/*
 * Pairs an AskEventType with the id of the question it concerns.
 */
package me.taltato.askdoctor.models

data class AskEvent(
    val eventType: AskEventType,
    val questionId: Int
) {
    companion object {
        val QUESTION_ID = "QUESTION_ID"
    }
}
