/*
 * Pairs an answer id with its rating; equality compares both values.
 */
package me.taltato.askdoctor.mvp.question

data class AnswerRate (val answerId: Int, val rating: Int)
