/*
 * Shows the presenter's questions as a scrolling list of BubbleView rows, keeping its own copy
 * that the presenter fills with addAll and empties with clear. When the last row is attached to
 * the window, it asks the presenter for the next page, and a tap on a row passes that row's
 * question to the presenter to open.
 */
package me.taltato.askdoctor.mvp.popular

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import me.taltato.askdoctor.R
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.views.BubbleView

class PopularAdapter(private val presenter: PopularPresenter) : RecyclerView.Adapter<PopularAdapter.ViewHolder>() {

    private val questions = ArrayList<DocQuestionV3>()

    override fun getItemCount() = questions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.feed_row, parent, false))
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // With 20 questions loaded, attaching the row at position 19 triggers the request; the
        // presenter itself ignores the request while a page is loading or after the last page.
        if (holder.layoutPosition == questions.size - 1) {
            presenter.loadMoreItems()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question = questions[position]
        with(holder.bubble) {
            showType = 0
            colorType = 0
            direction = 10
            this.question = question
            show()
        }
        holder.entireView.setOnClickListener {
            presenter.openQuestion(question)
        }
    }

    fun addAll(list: List<DocQuestionV3>) {
        questions.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        questions.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(val entireView: View) : RecyclerView.ViewHolder(entireView) {
        val bubble = entireView.findViewById<BubbleView>(R.id.bubble)
    }
}
