/*
 * Runs the new-question screen, passing every user action to NewQuestionPresenter and applying its
 * callbacks to the views. A text watcher tells the presenter whether enough non-space characters
 * have been typed, and Send passes the whole text. Picked files return through onActivityResult to
 * the presenter. The view callbacks addAttachmentRow and deleteAttachment add and remove rows in
 * one container, and each row's delete icon reports its tag, which is kept equal to its position.
 */
package me.taltato.askdoctor.ui.newquestion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter

import me.taltato.askdoctor.R
import me.taltato.askdoctor.models.Attachment
import me.taltato.askdoctor.mvp.newquestion.NewQuestionPresenter
import me.taltato.askdoctor.mvp.newquestion.NewQuestionView
import me.taltato.askdoctor.ui.AskDocBaseFragment
import me.taltato.askdoctor.ui.MainActivity
import me.taltato.askdoctor.utils.KeyboardUtil

class NewQuestionFragment : AskDocBaseFragment<NewQuestionPresenter>(), NewQuestionView {

    @InjectPresenter
    override lateinit var presenter: NewQuestionPresenter
    override fun getLayoutResourceId(): Int = R.layout.new_question_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            presenter.backPressed()
        }

        this.view!!.findViewById<ImageView>(R.id.ivAttachments).setOnClickListener {
            // Counts the rows already in the container, so with five rows a tap does nothing.
            if(this.view!!.findViewById<LinearLayout>(R.id.llInsertAttachmentsHere).childCount<5) {     //Only allow up to 5 attachments
                presenter.onAttachAddPressed(activity as MainActivity)
            }
        }

        KeyboardUtil(activity!!, requireView())

        this.view!!.findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only spaces are stripped before comparing, so "a b c d e f g h i j k l" (12
                // letters, 23 characters) enables Send, while the counter below shows the raw
                // length, 23.
                presenter.enableSendButton(s.toString().replace(" ", "").length >= MIN_QUESTION_LENGTH)
                (this@NewQuestionFragment.view!!.findViewById<TextView>(R.id.tvCountChar)).text = s?.length.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        this.view!!.findViewById<Button>(R.id.btnSend).setOnClickListener {
            presenter.addNewQuestion(this.view!!.findViewById<EditText>(R.id.et).text.toString())
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1 that carries a data Uri reaches the
        // presenter; anything else is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if(data!=null) {
                data.data?.let {
                    presenter.onItemAdded(it, context!!)
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }

    override fun enableSendButton(enable: Boolean) {
        view!!.findViewById<Button>(R.id.btnSend).isEnabled = enable
    }

    override fun addAttachmentRow(attachment: Attachment) {
        // The row is inflated against the container for its layout params but not attached, since
        // addView below attaches it.
        var row = layoutInflater.inflate(R.layout.attachment_row, view!!.findViewById<LinearLayout>(R.id.llInsertAttachmentsHere), false)
        (row.findViewById<TextView>(R.id.tvAttachmentName)).text = attachment.name
        (row.findViewById<ImageView>(R.id.ivThumbnail)).setImageBitmap(attachment.pic)
        row.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            // The tag is read when the icon is tapped, so the presenter gets the row's current
            // position even after earlier deletions renumbered it.
            presenter.deleteAttachment(row.tag as Int)
        }
        // Tagging after adding makes the tag childCount - 1: with two rows present, the new row
        // gets tag 2, its position.
        view!!.findViewById<LinearLayout>(R.id.llInsertAttachmentsHere).addView(row)
        // The row's tag holds the index used to find it again on deletion
        row.tag = view!!.findViewById<LinearLayout>(R.id.llInsertAttachmentsHere).childCount - 1
    }

    /**
     * Rows are matched by tag, which is kept equal to the row's position; only the first match is
     * removed, and nothing happens when no tag matches.
     */
    override fun deleteAttachment(index: Int) {
        for (i in 0 until view!!.findViewById<LinearLayout>(R.id.llInsertAttachmentsHere).childCount) {
            if ((view!!.findViewById<LinearLayout>(R.id.llInsertAttachmentsHere).getChildAt(i).tag as Int) == index) {
                view!!.findViewById<LinearLayout>(R.id.llInsertAttachmentsHere).removeViewAt(i)
                // The rows below move up one place, and their tags with them.
                for (j in i until view!!.findViewById<LinearLayout>(R.id.llInsertAttachmentsHere).childCount) {
                    view!!.findViewById<LinearLayout>(R.id.llInsertAttachmentsHere).getChildAt(j).tag = j
                }
                // The break is needed because the loop range was fixed before the removal, so
                // going on could reach an index that no longer exists, where getChildAt returns
                // null and the cast throws.
                break
            }
        }
    }
    companion object{
        const val MIN_QUESTION_LENGTH = 12
    }
}
