/*
 * One message in a question thread, with author details and attached specialities; unlike
 * ResponseDocQuestion it carries no Room annotations.
 */
package me.taltato.askdoctor.models

data class ResponseDocQuestionMessage(
    val id: String,
    val creatingTime: Int,
    val text: String,
    val mine: Boolean,
    val authorName: String,
    val authorAvatar: String,
    val synthetic: Boolean,
    val specialities: List<DocQuestionSpeciality>
) {
    data class DocQuestionSpeciality(val id: String, val name: String)
}
