/*
 * Feeds a RecyclerView with questions, putting active ones first and finished ones in a trailing
 * history section. setData and addAll rebuild the whole list through checkHistoryPosition, which
 * records where history starts in the shared historyPosition field. VHMyQuestion reads that field
 * while binding to style rows and show the section label. add and the remove methods change the
 * list in place without re-splitting, and removing the last item by value asks the presenter to
 * show the empty state.
 */
package me.taltato.askdoctor.ui.myquestions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import me.taltato.askdoctor.R
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.mvp.myquestions.MyQuestionsPresenter

class MyQuestionsAdapter(private val presenter: MyQuestionsPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val data = ArrayList<DocQuestionV3>()

    companion object {

        private val LAYOUT_MY_QUESTION = R.layout.my_questions_row
        // Lives in the companion, so one value is shared by every adapter and read by
        // VHMyQuestion; -1 means there are no history rows.
        var historyPosition = -1
    }

    /**
     * Every row uses the same layout, so the else branch in onCreateViewHolder is reached only if
     * this changes.
     */
    override fun getItemViewType(position: Int): Int = R.layout.my_questions_row

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LAYOUT_MY_QUESTION -> {
               VHMyQuestion(parent.inflate(viewType), presenter)
           }
            else -> throw parent.incorrectOnCreateViewHolder()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.itemViewType) {
            LAYOUT_MY_QUESTION -> {
                with(holder as VHMyQuestion) {  bind(data[position])  }
            }
        }
    }

    private fun ViewGroup.incorrectOnCreateViewHolder(): IllegalStateException{
        return IllegalStateException("Incorrect ViewType found")
    }

    private fun ViewGroup.inflate(resource: Int): View {
        return LayoutInflater.from(context).inflate(resource, this, false)
    }

    fun setData(items: List<DocQuestionV3>) {
        data.clear()
        historyPosition = -1
        checkHistoryPosition(items)
        notifyDataSetChanged()
    }

    /**
     * The rows shown and the new page are split again together, so every active row stays before
     * the history section.
     */
    fun addAll(items: List<DocQuestionV3>) {
        // data + items builds a new list before setData clears data, so the rows already shown
        // survive the clear.
        setData(data + items)
    }

    // Answered questions with no unrated answers go to the end of the list as history
    private fun checkHistoryPosition(items: List<DocQuestionV3>) {
        val notHistoryList = ArrayList<DocQuestionV3>()
        val historyList = ArrayList<DocQuestionV3>()

        items.forEach {
            val unratedAnswersCount = it.unratedAnswersCount
            if (it.isAnswered && unratedAnswersCount != null && unratedAnswersCount == 0)
                historyList.add(it)
            else
                notHistoryList.add(it)
        }
        // An all-active list leaves historyPosition as it was: -1 after setData.
        if (!historyList.isEmpty()) {
            // Example: [A active, B history, C active] becomes [A, C, B] with historyPosition 2. A
            // null unratedAnswersCount keeps a question active.
            historyPosition = notHistoryList.size
        }

        data.addAll(notHistoryList)
        data.addAll(historyList)
    }

    fun add(item: DocQuestionV3) {
        data.add(item)
        // Appends after any history rows without re-splitting or moving historyPosition.
        notifyItemInserted(data.lastIndex)
    }

    fun clear(){
        data.clear()
        notifyDataSetChanged()
    }

    fun remove(item: DocQuestionV3) {
        val position = data.indexOf(item)
        // The index is taken before removal, so the notified position matches the item.
        notifyItemRemoved(position)
        data.remove(item)

        if (data.isEmpty() ) {
            presenter.showNoQuestionsYet(true)
        }
    }

    fun remove(position: Int) {
        notifyItemRemoved(position)
        data.removeAt(position)
    }
}
