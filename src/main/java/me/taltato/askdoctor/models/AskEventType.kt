/*
 * Lists three kinds of question events: declined, new doctor answer, rate answer.
 */
package me.taltato.askdoctor.models

enum class AskEventType {
    QUESTION_WAS_DECLINED, NEW_DOCTOR_ANSWER, RATE_ANSWER
}
