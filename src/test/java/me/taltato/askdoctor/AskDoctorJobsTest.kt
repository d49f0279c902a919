/*
 * Drives the ask-doctor app end to end under Robolectric. Each test seeds StandInServer with
 * questions, answers, approvals and sessions through direct calls, launches MainActivity, then
 * clicks, types and touches its views. The app's server calls finish off the main thread and post
 * back to it, so every check after an action goes through waitUntil or settle, which keep idling
 * the main looper. AskDoctorSteps holds the shared moves: switching tabs, finding rows, synthetic
 * touches, pull-to-refresh and PNG bytes. AskDoctorJobsTest runs one user job per test with them.
 */
package me.taltato.askdoctor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Calendar
import javax.imageio.ImageIO
import me.taltato.AppHarness
import me.taltato.askdoctor.data.AskDoctorDataLayer
import me.taltato.askdoctor.data.network.AskDoctorV3APIImpl
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.ui.AskDoctorScreens
import me.taltato.askdoctor.ui.MainActivity
import me.taltato.askdoctor.ui.intro.IntroScreensFragment
import me.taltato.askdoctor.ui.myquestions.MyQuestionsFragment
import me.taltato.askdoctor.ui.newquestion.NewQuestionFragment
import me.taltato.askdoctor.ui.popular.PopularFragment
import me.taltato.askdoctor.ui.profile.ProfileAskDocFragment
import me.taltato.askdoctor.ui.question.ImageViewerFragment
import me.taltato.askdoctor.ui.question.QuestionFragment
import me.taltato.askdoctor.ui.tabs.PopularTabFragment
import me.taltato.askdoctor.utils.ADNotificationOpenedHandler
import me.taltato.standin.StandInServer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.privino.profile.data.ProfileDataLayer
import ru.privino.profile.data.models.ProfileUser
import ru.privino.profile.ui.ProfileEditFragment
import ru.privino.profile.ui.ProfileEnterFragment
import ru.privino.profile.ui.ProfileSignInFragment

/** What the ask-doctor tests do as a user, a doctor or the moderator. */
abstract class AskDoctorSteps : AppHarness() {

    /**
     * Advances the main looper's clock by ms and runs what is due. The 20 ms default matches the
     * step waitUntil uses.
     */
    fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A moment of user time: late server answers (e.g. a screen's second load) arrive. */
    fun settle() = repeat(15) { Thread.sleep(20); idle() }

    /**
     * Appends the first nine characters of a fresh email, a "u" and eight UUID characters, so
     * texts differ between tests sharing one server. For example, "Ангина" becomes "Ангина u" plus
     * eight characters.
     */
    fun unique(text: String) = "$text ${uniqueEmail().take(9)}"

    /**
     * Asks as the token's user and returns the id field of the server's JSON reply.
     */
    fun ask(token: String, text: String) =
            StandInServer.call("mapi/v1/user/askdocv3/addQuestion", token, mapOf("text" to text)).asJsonObject["id"].asInt

    /**
     * Rates an answer as the token's user. answerId is the value StandInServer.answer returns.
     */
    fun rate(token: String, answerId: Int, rating: Int) {
        StandInServer.call("mapi/v1/user/askdocv3/rateAnswer", token, mapOf("answerId" to answerId, "rating" to rating))
    }

    /**
     * Counts questions that are approved and not declined. The popular-feed tests compare the feed
     * against this count.
     */
    fun publicCount() = StandInServer.questions().count { it.isApproved && !it.isDeclined }

    /**
     * Clicks the bottom navigation item's view when findViewById finds it, else sets
     * selectedItemId directly. It then idles 100 ms so the tab switch is applied.
     */
    fun MainActivity.tab(id: Int) {
        val navigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        navigation.findViewById<View>(id)?.performClick() ?: run { navigation.selectedItemId = id }
        idle(100)
    }

    /**
     * The id of the highlighted bottom navigation item, compared against R.id.navigation_* in the
     * tests.
     */
    fun MainActivity.selectedTab() = findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId

    fun Fragment.texts() = requireView().texts()

    /**
     * requireView throws when the fragment has no view, so this fails fast on a screen not yet
     * created.
     */
    fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    /** The row at [position], scrolled into view. */
    fun RecyclerView.at(position: Int): View {
        // A row off screen has no view holder until the RecyclerView lays it out. The idle gives
        // it that layout pass, and the !! fails the test if the row is still missing.
        scrollToPosition(position)
        idle(100)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Only rows now attached are searched, matching by substring. first throws when no row holds
     * the text.
     */
    fun RecyclerView.row(text: String): View = (0 until childCount).map { getChildAt(it) }.first { row -> row.texts().any { text in it } }

    /** A finger moving down [dy] pixels from the top of the view, or a tap when dy is 0. */
    fun View.touch(fx: Float, dy: Float = 0f) {
        // All events share this down time. A tap puts DOWN and UP at the vertical middle. A drag
        // starts at y 10 and moves dy/10 every 10 ms, ending at y + dy after 120 ms. For example,
        // dy 600 moves through 70, 130 and so on to 610.
        val start = SystemClock.uptimeMillis()
        // fx is a fraction of the width: 0.5 is the centre, and 0.75 is three quarters across a
        // RatingBar.
        val x = width * fx
        val y = if (dy == 0f) height / 2f else 10f
        dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) if (dy != 0f) dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        dispatchTouchEvent(MotionEvent.obtain(start, start + 120, MotionEvent.ACTION_UP, x, y + dy, 0))
    }

    /** Pull-to-refresh: the finger's drag starts the spinner; Robolectric draws no frames, so the
     *  listener the spinner calls once it has settled is called here. */
    fun SwipeRefreshLayout.pull() {
        // A 600 px downward drag starts the refresh, and the assertion proves the gesture was
        // taken.
        touch(0.5f, 600f)
        assertTrue(isRefreshing)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * A 16 by 12 black RGB image as PNG bytes. Its width of 16 is what viewAttachedImage checks on
     * screen.
     */
    fun png(): ByteArray = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /** Opens the My questions tab and waits for [count] rows. */
    fun MainActivity.myQuestions(count: Int): RecyclerView {
        // Exactly count rows are awaited, so a missing or extra question ends the wait with a
        // timeout.
        tab(R.id.navigation_my_questions)
        waitUntil { (screen() as? MyQuestionsFragment)?.let { it.adapter.itemCount == count } == true }
        return screen().find(R.id.rvMain)
    }
}

/** One test per ask-doctor job, run as its user runs it. */
@Suppress("DEPRECATION") // onBackPressed: the back key as Android delivers it
class AskDoctorJobsTest : AskDoctorSteps() {

    /**
     * The intro is left unwatched so the app starts on IntroScreensFragment.
     */
    @Test
    fun introPagesThenPopular() {
        val activity = launch(introWatched = false)
        // single fails if more than one top-level fragment is visible.
        val intro = activity.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(intro is IntroScreensFragment)
        assertTrue("Задайте вопрос врачу" in intro.texts())
        // Two tvGoOn clicks page through the intro. After them tvGoOn is gone, yet the intro is
        // still not marked watched until tvReady is clicked.
        repeat(2) { intro.find<View>(R.id.tvGoOn).performClick(); idle(300) }
        assertEquals(View.GONE, intro.find<View>(R.id.tvGoOn).visibility)
        assertFalse(AskDoctorDataLayer.isIntroWatched())
        intro.find<View>(R.id.tvReady).performClick()
        waitUntil { activity.screen() is PopularFragment }
        assertTrue(AskDoctorDataLayer.isIntroWatched())
        assertEquals(R.id.navigation_popular, activity.selectedTab())
        // After the intro, the popular tab is selected and the bottom navigation is shown.
        assertTrue(activity.findViewById<View>(R.id.bottomNavigation).isShown)
    }

    @Test
    fun eachTabKeepsItsStack() {
        // Approving makes the question public, so it appears in the popular feed.
        val text = unique("Можно ли принимать два лекарства сразу?")
        StandInServer.approve(ask(signIn().refreshToken.token, text))
        val activity = launch()
        waitUntil { activity.screen().texts().any { text in it } }
        activity.screen().find<RecyclerView>(R.id.rvFeed).row(text).performClick()
        waitUntil { activity.screen() is QuestionFragment }
        activity.tab(R.id.navigation_my_questions)
        waitUntil { activity.screen() is MyQuestionsFragment }
        // Coming back to the popular tab must show the question that was opened there, not the
        // feed.
        activity.tab(R.id.navigation_popular)
        val question = activity.screen()
        assertTrue(question is QuestionFragment && text in question.texts())
        // The back press goes through BaseActivity to the visible tab. Its own stack pops to the
        // feed while the selected tab stays the same.
        activity.onBackPressed()
        waitUntil { activity.screen() is PopularFragment }
        assertEquals(R.id.navigation_popular, activity.selectedTab())
    }

    @Test
    fun popularPagingAndPullToRefresh() {
        val token = signIn().refreshToken.token
        // Tops the public questions up to at least 21, so a second page exists. For example, with
        // 5 already public, 16 are added. A count already at 21 or more makes repeat run zero
        // times.
        repeat(21 - publicCount()) { StandInServer.approve(ask(token, "Вопрос номер $it о здоровье")) }
        val activity = launch()
        val popular = activity.screen() as PopularFragment
        val feed = popular.find<RecyclerView>(R.id.rvFeed)
        // The first page holds 20 rows.
        waitUntil { feed.adapter!!.itemCount == 20 }
        // settle lets late answers arrive before scrolling, so the next page is requested from a
        // stable list.
        settle()
        // Scrolling to the last row of the first page starts the load of the next page.
        feed.scrollToPosition(19)
        waitUntil { feed.adapter!!.itemCount > 20 }
        // The second page brings the total to 40, or to every public question when fewer exist.
        assertEquals(minOf(40, publicCount()), feed.adapter!!.itemCount)

        val fresh = unique("Свежий вопрос про мигрень")
        StandInServer.approve(ask(token, fresh))
        // The swipe only starts from the top of the list, so the feed is scrolled back first.
        feed.scrollToPosition(0)
        idle(100)
        val swipe = popular.find<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.pull()
        waitUntil { !swipe.isRefreshing && feed.texts().any { fresh in it } }
        // A refresh reloads only the first page, so the count falls back to 20 with the fresh
        // question in it.
        assertEquals(20, feed.adapter!!.itemCount)
    }

    @Test
    fun searchQuestions() {
        val token = signIn().refreshToken.token
        // substringAfter keeps only the random token, for example "u" plus eight characters, so
        // only this test's questions contain the search word.
        val word = unique("Ангина").substringAfter(' ')
        val found = listOf("Болит горло $word", "Кашель $word по утрам").onEach { StandInServer.approve(ask(token, it)) }
        // This question carries the word but is never approved, so search must not find it.
        ask(token, "Насморк $word, вопрос ещё не проверен")
        // Approved but without the word: it is in the feed but not in the results.
        StandInServer.approve(ask(token, unique("Насморк у ребёнка")))
        val activity = launch()
        val popular = activity.screen() as PopularFragment
        // The feed has loaded before the search starts.
        waitUntil { popular.adapter.itemCount >= 3 }
        settle()
        popular.find<View>(R.id.ivSearch).performClick()
        assertEquals(View.VISIBLE, popular.find<View>(R.id.llSearchBar).visibility)
        val search = popular.find<EditText>(R.id.etSearch)
        search.setText(word)
        // Acts as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Exactly two results: the two approved questions holding the word.
        waitUntil { popular.adapter.itemCount == 2 }
        found.forEach { text -> assertTrue(popular.find<RecyclerView>(R.id.rvFeed).texts().any { text in it }) }
    }

    @Test
    fun myQuestionsStatusTimeAndHistory() {
        val token = signIn().refreshToken.token
        // Four questions in four states: sent, declined with a reason, answered, and answered then
        // rated.
        ask(token, unique("Отправленный вопрос"))
        StandInServer.decline(ask(token, unique("Отклонённый вопрос")), "Не по теме")
        StandInServer.answer(ask(token, unique("Вопрос с ответом")), "Ответ врача")
        val history = ask(token, unique("Вопрос с оценённым ответом"))
        rate(token, StandInServer.answer(history, "Ответ"), 5)
        val list = launch().myQuestions(4)
        // Each row is fetched through at, since some rows may be below the fold on a 640dp screen.
        val rows = (0..3).map { list.at(it) }
        // Row order and status texts as the app shows them: answered, declined, sent, then the
        // rated question. The rated one has nothing before the time in its status.
        assertEquals(listOf("Получен ответ только что", "Отклонён только что", "Отправлен только что", " только что"),
                rows.map { it.findViewById<TextView>(R.id.tvStatus).text.toString() })
        // Only the rated question shows the history mark.
        assertEquals(listOf(false, false, false, true), rows.map { it.findViewById<View>(R.id.tvHistory).isShown })
        assertTrue(rows[3].texts().any { it.startsWith("Вопрос с оценённым ответом") })
    }

    @Test
    fun deleteMyQuestion() {
        val token = signIn().refreshToken.token
        val kept = unique("Этот вопрос остаётся")
        ask(token, kept)
        val removed = ask(token, unique("Этот вопрос удаляется"))
        // The newer question is at row 0, so its trash icon removes the one asked second.
        val list = launch().myQuestions(2)
        list.at(0).findViewById<View>(R.id.ivTrash).performClick()
        // Clicking trash opens a confirmation, and only its positive button deletes.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        // The server no longer has the question, and the list has dropped to one row.
        assertTrue(StandInServer.questions().none { it.id == removed })
        assertTrue(list.at(0).texts().contains(kept))
    }

    @Test
    fun openQuestionWithAnswersAndDeclinedOne() {
        val token = signIn().refreshToken.token
        val answered = ask(token, unique("Что делать при ангине?"))
        StandInServer.answer(answered, "Полоскать горло и пить тёплое")
        StandInServer.decline(ask(token, unique("Посоветуйте фильм")), "Вопрос не медицинский")
        val activity = launch()
        // Row 1 is the answered question, asked before the declined one.
        activity.myQuestions(2).at(1).findViewById<View>(R.id.rlCard).performClick()
        waitUntil { (activity.screen() as? QuestionFragment)?.texts()?.contains("Полоскать горло и пить тёплое") == true }
        assertTrue("Мой вопрос" in activity.screen().texts())
        assertTrue(activity.screen().texts().any { it.startsWith("Что делать при ангине?") })
        // Opening a question makes the app record a visit on the server, seen as lastVisitAt being
        // set.
        waitUntil { StandInServer.questions().first { it.id == answered }.lastVisitAt != null }
        activity.onBackPressed()
        // Back returns to the list in the same tab, reloaded with both rows.
        waitUntil { (activity.screen() as? MyQuestionsFragment)?.adapter?.itemCount == 2 }
        activity.screen().find<RecyclerView>(R.id.rvMain).at(0).findViewById<View>(R.id.rlCard).performClick()
        // The declined question shows the moderator's reason.
        waitUntil { (activity.screen() as? QuestionFragment)?.texts()?.contains("Вопрос не медицинский") == true }
    }

    @Test
    fun rateAnswer() {
        val token = signIn().refreshToken.token
        val question = ask(token, unique("Как быстро сбить температуру?"))
        val answer = StandInServer.answer(question, "Парацетамол по инструкции")
        val activity = launch()
        activity.myQuestions(1).at(0).findViewById<View>(R.id.rlCard).performClick()
        // The answer view is in place before its RatingBar is looked up.
        waitUntil { activity.screen() is QuestionFragment && activity.screen().find<LinearLayout>(R.id.llInsertAnswersHere).childCount == 1 }
        // The idle gives the answer view a layout pass, so the bar has a width for the touch.
        idle(100)
        val bar = activity.screen().find<LinearLayout>(R.id.llInsertAnswersHere).findViewById<RatingBar>(R.id.rbRatingAnswer)
        assertTrue(bar.isShown)
        // A tap at 75% of the bar's width is expected to reach the server as a rating of 4.
        bar.touch(0.75f)
        waitUntil { StandInServer.questions().first { it.id == question }.answers.first { it.id == answer }.rating == 4 }
    }

    @Test
    fun viewAttachedImage() {
        signIn()
        // One multipart part named "attachments[]" holding the PNG, as the app's API takes
        // attachments.
        val part = MultipartBody.Part.createFormData("attachments[]", "photo.png", RequestBody.create(MediaType.parse("image/png"), png()))
        var id = 0
        // The question is created through the app's API client itself, and the subscriber stores
        // the id the server gives it.
        AskDoctorV3APIImpl.addQuestion(unique("Что за пятно на коже?"), mutableListOf(part)).subscribe { id = it.id }
        waitUntil { id > 0 }
        AskDoctorDataLayer.setIntroWatched()
        // Built here rather than by launch so the controller is kept for recreate.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.myQuestions(1)
        // Counts live Picasso dispatcher threads, so the test can wait for the attachment's loader
        // to end.
        fun imageLoaders() = Thread.getAllStackTraces().keys.count { it.isAlive && it.name == "Picasso-Dispatcher" }
        // The baseline count before the question is opened.
        val loaders = imageLoaders()
        list.at(0).findViewById<View>(R.id.rlCard).performClick()
        waitUntil { activity.screen() is QuestionFragment }
        val attachment = activity.screen().find<LinearLayout>(R.id.llInsertAttachmentsHere).getChildAt(0)
        assertEquals("photo.png", attachment.findViewById<TextView>(R.id.tvFileName).text.toString())
        // The thumbnail loads through Picasso from the server, so a longer timeout is given.
        waitUntil(timeoutMs = 20000) { attachment.findViewById<View>(R.id.iv).isShown }
        // The attachment's own image loader ends once its image is in.
        waitUntil { imageLoaders() == loaders }
        attachment.performClick()
        waitUntil { activity.screen() is ImageViewerFragment }
        val shown = activity.screen().find<ImageView>(R.id.ivAttachment).drawable as BitmapDrawable
        // The viewer shows the 16 px wide bitmap that was uploaded.
        assertEquals(16, shown.bitmap.width)
        // The viewer that Android makes anew with its activity (on rotation, say) shows the image again.
        controller.recreate()
        idle()
        // controller.get() now returns the re-created activity, whose viewer must show the same
        // image.
        assertEquals(16, (controller.get().screen().find<ImageView>(R.id.ivAttachment).drawable as BitmapDrawable).bitmap.width)
    }

    /** A file host that asks for credentials gets none built into the app. */
    @Test
    fun noCredentialsForAFileHostThatAsks() {
        // Records the Authorization header of each request. The server's handler runs on its own
        // thread, so the list is synchronized.
        val authorizations = ArrayList<String?>()
        // Port 0 makes the system pick a free port, read later from host.address.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                synchronized(authorizations) { authorizations.add(exchange.requestHeaders.getFirst("Authorization")) }
                exchange.responseHeaders.add("WWW-Authenticate", "Basic realm=\"files\"")
                // 401 with -1 sends the challenge with no body.
                exchange.sendResponseHeaders(401, -1)
                exchange.close()
            }
            start()
        }
        val token = signIn().refreshToken.token
        ask(token, unique("Что за пятно на коже?"))
        // Takes the user's question as the server returns it and points its attachment URL at the
        // local host, so the app fetches from there.
        val json = StandInServer.call("mapi/v1/user/askdocv3/getUserQuestions", token).asJsonArray[0].asJsonObject
        json.add("attachmentsUrls", Gson().toJsonTree(listOf("http://127.0.0.1:${host.address.port}/files/photo.png")))
        val activity = launch()
        (activity.supportFragmentManager.findFragmentByTag(R.id.navigation_popular.toString()) as PopularTabFragment)
                .router.navigateTo(AskDoctorScreens.QuestionScreen(Gson().fromJson(json, DocQuestionV3::class.java)))
        // The screen is opened through the popular tab's router, found by its tag, which is the
        // menu id as a string.
        waitUntil { activity.screen() is QuestionFragment }
        val attachment = activity.screen().find<LinearLayout>(R.id.llInsertAttachmentsHere).getChildAt(0)
        // The progress bar goes when the load ends, whether it succeeded or failed.
        waitUntil { attachment.findViewById<View>(R.id.pbAttachment).visibility == View.GONE }
        host.stop(0)
        // Exactly one request, with no Authorization header: the app did not answer the challenge
        // with credentials.
        assertEquals(listOf<String?>(null), synchronized(authorizations) { authorizations.toList() })
    }

    @Test
    fun askNewQuestionWithPhoto() {
        signIn()
        val activity = launch()
        (activity.screen() as PopularFragment).find<View>(R.id.fab).performClick()
        waitUntil { activity.screen() is NewQuestionFragment }
        val form = activity.screen()
        val send = form.find<View>(R.id.btnSend)
        form.find<EditText>(R.id.et).setText("Болит голова")
        // The short text leaves send disabled, and the longer one enables it.
        assertFalse(send.isEnabled)
        val text = unique("Болит голова третий день")
        form.find<EditText>(R.id.et).setText(text)
        assertTrue(send.isEnabled)

        fun pick(name: String, content: ByteArray) {
            // Writes the file into filesDir, clicks attach, takes the chooser the app started for
            // a result, and returns the file's Uri to it as RESULT_OK.
            val picture = File(activity.filesDir, name).apply { writeBytes(content) }
            form.find<View>(R.id.ivAttachments).performClick()
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        val rows = form.find<LinearLayout>(R.id.llInsertAttachmentsHere)
        fun names() = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvAttachmentName).text.toString() }
        // A file that is no picture gets a row of its own; the user deletes it, and a picture added after it.
        pick("notes.txt", "не картинка".toByteArray())
        pick("rash.png", png())
        // Rows keep the order of picking, and the text file gets a row too.
        assertEquals(listOf("notes.txt", "rash.png"), names())
        // The app writes a compressed copy of each picture under cacheDir/images. The wait ensures
        // rash.png is done before rows change.
        waitUntil { File(activity.cacheDir, "images/rash.png").exists() }
        settle()
        // Row 0 is notes.txt.
        rows.getChildAt(0).findViewById<View>(R.id.ivDelete).performClick()
        pick("mole.png", png())
        waitUntil { File(activity.cacheDir, "images/mole.png").exists() }
        settle()
        // Row 1 is now mole.png, so only rash.png remains.
        rows.getChildAt(1).findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(listOf("rash.png"), names())
        // The last picture is sent at once, before it has been compressed.
        pick("knee.png", png())
        // Send is clicked right after picking knee.png, before any wait for its copy.
        send.performClick()
        waitUntil { activity.selectedTab() == R.id.navigation_my_questions && activity.screen().texts().contains(text) }
        // The server received rash.png and knee.png in that order. Only file names are compared,
        // since the URLs also carry the server's path.
        assertEquals(listOf("rash.png", "knee.png"), StandInServer.questions().single { it.text == text }.attachmentsUrls.map { it.substringAfterLast('/') })
    }

    /** Asked before signing in: the sign-in opens over the form, and the question goes out once signed in. */
    @Test
    fun askBeforeSigningIn() {
        // The account is created and then logged out, so its email exists on the server while the
        // app has no session.
        val email = uniqueEmail()
        signIn(email)
        ProfileDataLayer.logout()
        val activity = launch()
        (activity.screen() as PopularFragment).find<View>(R.id.fab).performClick()
        waitUntil { activity.screen() is NewQuestionFragment }
        val text = unique("Можно ли бегать при простуде без температуры?")
        activity.screen().find<EditText>(R.id.et).setText(text)
        activity.screen().find<View>(R.id.btnSend).performClick()
        // Sending without a session opens the sign-in screen over the form.
        waitUntil { activity.screen() is ProfileSignInFragment }
        val signIn = activity.screen()
        signIn.find<EditText>(R.id.etEmail).setText(email)
        // The password field is awaited, since it shows only after the email is entered.
        waitUntil { signIn.find<View>(R.id.llPassword).isShown }
        signIn.find<EditText>(R.id.etPassword).setText("secret1")
        signIn.find<View>(R.id.btnNext).performClick()
        waitUntil { activity.selectedTab() == R.id.navigation_my_questions && activity.screen().texts().contains(text) }
        // The question reached the server exactly once after sign-in.
        assertEquals(1, StandInServer.questions().count { it.text == text })
        activity.tab(R.id.navigation_popular)
        // The popular tab shows its feed, not the form or the sign-in screen.
        assertTrue(activity.screen() is PopularFragment)
    }

    @Test
    fun profileTab() {
        val token = signIn(firstName = "Иван").refreshToken.token
        // A birthday 30 years and 3 days ago, so the age shown is 30 whatever today's date is.
        val birthday = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_YEAR, -3) }.timeInMillis
        StandInServer.call("mapi/v1/user/updateParams", token,
                mapOf("secondName" to "Петров", "gender" to "MALE", "birthday" to birthday, "growth" to 182, "weight" to 78.5))
        // What log in does once the server has answered.
        ProfileDataLayer.profileUser.onNext(Gson().fromJson(StandInServer.call("mapi/v1/jwt/userauth/getCurrentUser", token), ProfileUser::class.java))
        val activity = launch()
        activity.tab(R.id.navigation_profile)
        waitUntil { activity.screen() is ProfileAskDocFragment }
        // The name is split over two lines, and gender MALE with the age becomes "Мужчина, 30".
        assertEquals(listOf("Иван\nПетров", "Мужчина, 30", "182", "78.5"),
                listOf(R.id.tvName, R.id.tvSexAndAge, R.id.tvHeight, R.id.tvWeight).map { activity.screen().find<TextView>(it).text.toString() })
        activity.screen().find<View>(R.id.ivProfileAvatar).performClick()
        waitUntil { activity.screen() is ProfileEditFragment }
        activity.onBackPressed()
        waitUntil { activity.screen() is ProfileAskDocFragment }
        // Logout takes the tab back to the enter screen and clears the session.
        activity.screen().find<View>(R.id.btnLogout).performClick()
        waitUntil { activity.screen() is ProfileEnterFragment }
        assertFalse(ProfileDataLayer.isAuthorized())
    }

    @Test
    fun pushOpensItsQuestion() {
        val token = signIn().refreshToken.token
        val question = ask(token, unique("Сыпь после антибиотика"))
        StandInServer.answer(question, "Это аллергия, отмените препарат")
        AskDoctorDataLayer.setIntroWatched()
        val app = RuntimeEnvironment.getApplication()
        // Builds a OneSignal open result whose additionalData has eventType NEW_DOCTOR_ANSWER and
        // the question id. It passes this to the app's handler and returns the activity intent the
        // handler started.
        fun push(questionId: Int): Intent {
            ADNotificationOpenedHandler(app).notificationOpened(OSNotificationOpenResult().apply {
                notification = OSNotification().apply {
                    payload = OSNotificationPayload().apply { additionalData = JSONObject(mapOf("eventType" to "NEW_DOCTOR_ANSWER", "questionId" to questionId)) }
                }
            })
            return shadowOf(app).nextStartedActivity
        }
        val intent = push(question)
        // The push targets MainActivity.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // MainActivity is started with the push's intent, as Android would start it.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        waitUntil { (activity.screen() as? QuestionFragment)?.texts()?.contains("Это аллергия, отмените препарат") == true }
        assertTrue(activity.screen().texts().any { it.startsWith("Сыпь после антибиотика") })

        // A later push reaches the open app as a new intent; the tab switched to next shows its question.
        val later = ask(token, unique("Кашель после прививки"))
        StandInServer.answer(later, "Это обычная реакция")
        // newIntent delivers the second push to the running activity, as onNewIntent.
        controller.newIntent(push(later))
        waitUntil { (activity.screen() as? QuestionFragment)?.texts()?.contains("Это обычная реакция") == true }
        activity.tab(R.id.navigation_my_questions)
        // After switching to My questions, that tab shows the pushed question.
        waitUntil { (activity.screen() as? QuestionFragment)?.texts()?.contains("Это обычная реакция") == true }
        assertEquals(R.id.navigation_my_questions, activity.selectedTab())
    }

    @Test
    fun sessionChangeRefreshesMyQuestions() {
        val activity = launch()
        activity.tab(R.id.navigation_my_questions)
        // Without a session, My questions shows the empty placeholder.
        waitUntil { (activity.screen() as? MyQuestionsFragment)?.find<View>(R.id.rlNoQuestionsYet)?.isShown == true }
        val text = unique("Вопрос после входа")
        // signIn only stores the session, with no click in the app.
        ask(signIn().refreshToken.token, text)
        activity.tab(R.id.navigation_popular)
        // Coming back to the tab is what makes it reload for the new session.
        activity.tab(R.id.navigation_my_questions)
        waitUntil { activity.screen().texts().contains(text) }
        ProfileDataLayer.logout()
        activity.tab(R.id.navigation_popular)
        activity.tab(R.id.navigation_my_questions)
        // After logout, coming back to the tab shows the placeholder again.
        waitUntil { activity.screen().find<View>(R.id.rlNoQuestionsYet).isShown }
    }
}
