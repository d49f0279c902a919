/*
 * Binds one question row. It picks card colour, text colour, status label and elevation from the
 * question's state and its position relative to the adapter's shared historyPosition. It fills in
 * the text and relative time, and routes taps on the card and trash icon to the presenter.
 */
package me.taltato.askdoctor.ui.myquestions

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.my_questions_row.*

import me.taltato.askdoctor.R
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.mvp.myquestions.MyQuestionsPresenter
import me.taltato.askdoctor.utils.Utils

class VHMyQuestion(override val containerView: View, private val presenter: MyQuestionsPresenter) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    val context: Context = containerView.context!!

    fun bind(question: DocQuestionV3) {

        var colorText = R.color.textColor
        var isFlat = true
        val backgroundColor: Int
        val textStatus: String

        // History is checked before any state. With historyPosition 2, the row at position 3 gets
        // the history card and an empty status even if answered. Otherwise the order is answered,
        // then not declined (sent, the only raised card), then declined.
        if (position >= MyQuestionsAdapter.historyPosition && MyQuestionsAdapter.historyPosition != -1) {
            backgroundColor = R.color.historyCardColor
            textStatus = ""

        } else if (question.isAnswered) {
            colorText = android.R.color.white
            backgroundColor = R.color.colorAccent
            textStatus = context.resources.getString(R.string.responded)

        } else if (!question.isDeclined) {
            backgroundColor = android.R.color.white
            textStatus = context.resources.getString(R.string.sent)
            isFlat = false

        } else {
            colorText = android.R.color.white
            backgroundColor = R.color.declined
            textStatus = context.resources.getString(R.string.rejected)
        }


        tvHeader.text = question.text
        // Uses updatedAt when present, else createdAt; history rows keep only the leading space
        // and the relative time.
        tvStatus.text = "$textStatus ${Utils.timeAgo(question.updatedAt ?: question.createdAt)}"

        ivDocPic.visibility = View.GONE

        cv.setCardBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        tvHeader.setTextColor(ContextCompat.getColor(context, colorText))

        // Only the first history row shows the history label.
        tvHistory.visibility = if (position == MyQuestionsAdapter.historyPosition) View.VISIBLE else View.GONE

        ivTrash.setOnClickListener {
            swipeReveal.close(true)
            presenter.confirmToRemoveQuestion(question)
        }

        cv.cardElevation = if(isFlat)
            0f
        else
            context.resources.getDimension(R.dimen.card_elevation)

        rlCard.setOnClickListener {
            presenter.openQuestion(question)
        }

        // Holders are recycled, so a row left swiped open by an earlier item is closed without
        // animation.
        swipeReveal.close(false)
    }

}
