package me.taltato.askdoctor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.mvp.myquestions.MyQuestionsPresenter
import me.taltato.askdoctor.ui.myquestions.MyQuestionsAdapter
import me.taltato.askdoctor.ui.popular.PopularFragment
import me.taltato.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The rules the popular and My questions lists rest on. */
class AskDoctorRulesTest : AskDoctorSteps() {

    /** An empty later page ends paging and leaves the list as it is; page 1 replaces the list and resumes paging. */
    @Test
    fun popularPaging() {
        val token = signIn().refreshToken.token
        // Tops the public list up to 21 questions, one past a page of 20, so paging needs a second
        // page. With 21 or more already public the count is zero or negative, and repeat then does
        // nothing.
        repeat(21 - publicCount()) { StandInServer.approve(ask(token, "Вопрос номер $it о сне")) }
        val popular = launch().screen() as PopularFragment
        val feed = popular.find<RecyclerView>(R.id.rvFeed)
        val presenter = popular.presenter
        waitUntil { popular.adapter.itemCount == 20 }
        settle()
        // Each pass shows the last row and waits for more rows or the end of paging, so the loop
        // stops once isLastPage is set.
        while (!presenter.isLastPage) {
            val count = popular.adapter.itemCount
            feed.scrollToPosition(count - 1)
            waitUntil { presenter.isLastPage || popular.adapter.itemCount > count }
        }
        // Every public question is shown, each once.
        assertEquals(publicCount(), popular.adapter.itemCount)
        val lastPage = presenter.currentPage
        // Once paging has ended, asking for more does not move the page.
        presenter.loadMoreItems()
        assertEquals(lastPage, presenter.currentPage)

        // Away from the bottom, the reloaded page 1 stays at 20 rows until the list is scrolled
        // down again.
        feed.scrollToPosition(0)
        idle(100)
        presenter.loadPopularQuestions(1)
        waitUntil { popular.adapter.itemCount == 20 }
        assertFalse(presenter.isLastPage)
        // Row 19 is the last row of page 1, and showing it fetches page 2 again.
        feed.scrollToPosition(19)
        waitUntil { popular.adapter.itemCount > 20 }
    }

    /** While a page is on its way, the list's last row shown again asks for no further page. */
    @Test
    fun popularAsksForTheNextPageOnce() {
        val token = signIn().refreshToken.token
        // Takes the text after the first space of the unique text, so the search finds only the
        // three questions asked here.
        val word = unique("Мигрень").substringAfter(' ')
        repeat(3) { StandInServer.approve(ask(token, "Мигрень $word, вопрос $it")) }
        val popular = launch().screen() as PopularFragment
        waitUntil { popular.adapter.itemCount > 0 }
        settle()
        // Page 1 of a search, then the list's last row asks twice for the next page before page 1 is answered.
        popular.presenter.loadSearchQuestions(word, 1)
        repeat(2) { popular.presenter.loadMoreItems() }
        // Neither early call moved past page 1.
        assertEquals(1, popular.presenter.currentPage)
        waitUntil { popular.adapter.itemCount == 3 }
        settle()
        // Still 3 after settling, so the early calls appended no page.
        assertEquals(3, popular.adapter.itemCount)
    }

    /**
     * Answered questions whose answers are all rated go, in the server's order, after the others
     * under one "История" label; a later list without such questions has no history section.
     */
    @Test
    fun myQuestionsHistorySplit() {
        val token = signIn().refreshToken.token
        val older = unique("Старый вопрос")
        rate(token, StandInServer.answer(ask(token, older), "Ответ"), 5)
        val partly = unique("Вопрос с двумя ответами")
        val partlyId = ask(token, partly)
        rate(token, StandInServer.answer(partlyId, "Первый ответ"), 4)
        StandInServer.answer(partlyId, "Второй ответ")
        val newer = unique("Новый вопрос")
        rate(token, StandInServer.answer(ask(token, newer), "Ответ"), 3)
        val activity = launch()
        // partly has an unrated answer and stays active. newer and older are history, in the
        // server's order, and only the first history row shows the label.
        val rows = activity.myQuestions(3).let { list -> (0..2).map { list.at(it) } }
        assertEquals(listOf(partly, newer, older), rows.map { it.findViewById<TextView>(R.id.tvHeader).text.toString() })
        assertEquals(listOf(false, true, false), rows.map { it.findViewById<View>(R.id.tvHistory).isShown })
        assertEquals("Получен ответ только что", rows[0].findViewById<TextView>(R.id.tvStatus).text.toString())

        // A new sign-in whose questions have no rated answers, so its list has no history section.
        val otherToken = signIn().refreshToken.token
        ask(otherToken, unique("Вопрос без ответа"))
        // An answer left unrated keeps the question out of history.
        StandInServer.answer(ask(otherToken, unique("Вопрос с неоценённым ответом")), "Ответ")
        activity.tab(R.id.navigation_popular)
        val others = activity.myQuestions(2).let { list -> (0..1).map { list.at(it) } }
        assertEquals(listOf("Получен ответ только что", "Отправлен только что"), others.map { it.findViewById<TextView>(R.id.tvStatus).text.toString() })
        assertEquals(listOf(false, false), others.map { it.findViewById<View>(R.id.tvHistory).isShown })
    }

    /** A next page of My questions adds each question once, its active ones before the history section. */
    @Test
    fun myQuestionsNextPageKeepsHistoryLast() {
        // History means answered with no unrated answers. Only these three fields are set.
        fun question(id: Int, history: Boolean) =
                Gson().fromJson("""{"id":$id,"isAnswered":$history,"unratedAnswersCount":0}""", DocQuestionV3::class.java)
        val adapter = MyQuestionsAdapter(MyQuestionsPresenter())
        adapter.setData(listOf(question(3, false), question(2, true)))
        adapter.addAll(listOf(question(1, false)))
        assertEquals(listOf(3, 1, 2), adapter.data.map { it.id })
        // historyPosition is read from the class, not from this adapter. Here it is 2, the index
        // of the first history row.
        assertEquals(2, MyQuestionsAdapter.historyPosition)
    }
}
