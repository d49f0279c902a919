/*
 * Screen commands the presenter sends: turning the send button on or off, and adding or removing
 * attachment rows by position.
 */
package me.taltato.askdoctor.mvp.newquestion

import me.taltato.askdoctor.models.Attachment

import ru.privino.base.mvp.BaseMvpFragmentView

interface NewQuestionView : BaseMvpFragmentView {
    fun enableSendButton(enable: Boolean)

    fun addAttachmentRow(attachment: Attachment)

    fun deleteAttachment(index: Int)
}
