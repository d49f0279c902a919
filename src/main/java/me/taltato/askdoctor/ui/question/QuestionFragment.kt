/*
 * Shows one question, its attachments and its answers, and passes user actions to a
 * QuestionPresenter. A fragment is built by one of the two newInstance factories, with either a
 * question id or the question serialized to JSON. onActivityCreated reads that argument and hands
 * it to presenter.showQuestion. The QuestionView overrides then draw what they are given, either
 * in bubbleAsk or as BubbleView rows appended to llInsertAnswersHere. Ratings, attachment clicks,
 * back and sign-up taps go back through presenter calls.
 */
package me.taltato.askdoctor.ui.question

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.gson.Gson
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.question_fragment.*

import me.taltato.askdoctor.R
import me.taltato.askdoctor.models.DocQuestionMessageV3
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.mvp.question.QuestionPresenter
import me.taltato.askdoctor.mvp.question.QuestionView
import me.taltato.askdoctor.ui.AskDocBaseFragment
import me.taltato.askdoctor.views.BubbleView

import okhttp3.Credentials
import okhttp3.OkHttpClient

class QuestionFragment : AskDocBaseFragment<QuestionPresenter>(), QuestionView {

    /**
     * Assigned through the PresenterField's bind, which casts the instance made by
     * providePresenter; it must not be read before that.
     */
    @InjectPresenter
    override lateinit var presenter: QuestionPresenter

    override fun getLayoutResourceId() = R.layout.question_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no arguments there is nothing to show, so the screen asks the presenter to go back
        // and skips wiring the buttons.
        if (arguments == null) {
            presenter.backPressed()
            return
        }
        // When the bundle holds an id, the id wins and any serialized question is ignored.
        if (arguments!!.containsKey(DATA_QUESTION_ID)) {
            presenter.showQuestion(arguments!!.getInt(DATA_QUESTION_ID))
        } else {
            val gson = Gson()
            // JSON written by the second newInstance; it is parsed back into a DocQuestionV3
            // before the presenter sees it.
            val questionDataString = arguments?.getString(DATA_QUESTION_DATA)
            val question = gson.fromJson(questionDataString, DocQuestionV3::class.java)
            llInsertAnswersHere.removeAllViews()
            presenter.showQuestion(question)
        }
        ivBack.setOnClickListener {
            presenter.backPressed()
        }
        btnSignToDoc.setOnClickListener {
            // Needs the fragment to be attached to an activity when the button is tapped.
            presenter.openSignUpToDoc(activity!!)
        }
    }

    /**
     * Runs each time the fragment is shown, so these settings are set again on every return to
     * this screen.
     */
    override fun onShow() {
        super.onShow()
        presenter.showBottomNavigation(true)
        presenter.setStatusBarTransparent(true)
        presenter.setStatusBarLightIconsColor(false)
    }

    override fun setActionBarTitle(titleResource: Int) {
        tvNavigatorTitle.setText(titleResource)
    }

    /**
     * bubbleAsk shows the specialist part only for a question that is approved and not declined.
     * Attachment rows are built only for the user's own question with a non-null URL list.
     */
    override fun showQuestion(question: DocQuestionV3) {
        bubbleAsk.setShowType(1)
        bubbleAsk.setColorType(0)
        bubbleAsk.setDirection(10)
        bubbleAsk.setQuestion(question)
        if (question.isApproved && !question.isDeclined)
            bubbleAsk.setShowSpec(true)
        bubbleAsk.show()

        if(question.isMine)
            question.attachmentsUrls?.let {
                // Cleared first, so a second call replaces the rows instead of adding duplicates.
                llInsertAttachmentsHere.removeAllViews()
                for(url in it) {
                    val item = layoutInflater.inflate(R.layout.attachment_my_question_row, llInsertAttachmentsHere, false)
                    val iv = item.findViewById<ImageView>(R.id.iv)
                    val pb = item.findViewById<ProgressBar>(R.id.pbAttachment)
                    val tvFileName = item.findViewById<TextView>(R.id.tvFileName)
                    // The text after the last '/' becomes the shown name, so "files/scan.jpg"
                    // gives "scan.jpg"; with no '/' the index is -1 + 1 = 0 and the whole URL is
                    // kept.
                    tvFileName.text = url.substring(url.lastIndexOf('/') + 1)
                    // Shared by the Target and the click listener below. It stays null until the
                    // image loads, and clicks before then do nothing.
                    var bitmap: Bitmap? = null
                    // The spinner shows and the image stays hidden until one of the Target
                    // callbacks runs.
                    pb.visibility = View.VISIBLE
                    iv.visibility = View.GONE
                    // A new client and Picasso instance are made for each attachment, and shut down
                    // once its image has loaded or failed. On an auth challenge the authenticator
                    // sends the request again with a Basic Authorization header made from the
                    // setting "attachments.credentials" ("user:password"), and answers none when
                    // it is unset, with 8 second limits on connect, read and write.
                    val client = OkHttpClient.Builder()
                        .readTimeout(8, TimeUnit.SECONDS)
                        .connectTimeout(8, TimeUnit.SECONDS)
                        .writeTimeout(8, TimeUnit.SECONDS)
                        .authenticator { _, response ->
                            val credentials = System.getProperty("attachments.credentials") ?: return@authenticator null
                            val credential = Credentials.basic(credentials.substringBefore(':'), credentials.substringAfter(':'))
                            response.request().newBuilder()
                                .header("Authorization", credential).build()
                        }
                        .build()
                    val picasso = Picasso.Builder(activity!!)
                        .downloader(OkHttp3Downloader(client))
                        .loggingEnabled(true)
                        .build()

                    // The Target is an anonymous object that the row keeps alive as its tag, since
                    // Picasso holds it only weakly. Results arrive later, after this loop has
                    // finished.
                    picasso.load(url).into(object : Target {
                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        }

                        // On failure the image stays hidden and the row keeps only its file name.
                        // The exception goes to presenter.showError.
                        override fun onBitmapFailed(
                            e: java.lang.Exception?,
                            errorDrawable: Drawable?
                        ) {
                            picasso.shutdown()
                            pb.visibility = View.GONE
                            presenter.showError(e!!.fillInStackTrace())
                        }

                        override fun onBitmapLoaded(loadedBitmap: Bitmap, from: Picasso.LoadedFrom) {
                            picasso.shutdown()
                            // Stored so that the row's click listener can open the loaded image
                            // later.
                            bitmap = loadedBitmap
                            pb.visibility = View.GONE
                            if (bitmap != null) {
                                iv.visibility = View.VISIBLE
                                iv.setImageBitmap(loadedBitmap)
                            }
                        }
                    }.also { item.tag = it })
                    item.setOnClickListener {
                        if (bitmap != null) {
                            presenter.openAttach(bitmap!!)
                        }
                    }
                    llInsertAttachmentsHere.addView(item)
                }
            }
    }

    /**
     * Adds a bubble below any bubbles already in the answers container; it does not clear them.
     */
    override fun showDecline(question: DocQuestionV3) {
        createBubbleAnswer()
            .apply {
                setShowType(1)
                setDirection(11)
                setColorType(3)
                setQuestion(question)
                show()
                showDefaultPic()
            }
    }

    /**
     * Every answer-area bubble is made here. It fills the width, gets a bottom margin of
     * margin_normal, and is appended to llInsertAnswersHere before the caller sets it up. Needs an
     * attached context.
     */
    private fun createBubbleAnswer(): BubbleView {
        val context = context!!
        return BubbleView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = context.resources.getDimension(R.dimen.margin_normal).toInt()
            }
        }.also { llInsertAnswersHere.addView(it) }
    }

    override fun showAnswers(isMyQuestion: Boolean, answers: List<DocQuestionMessageV3>) {
        // Answers shown again after a session change replace the earlier bubbles.
        llInsertAnswersHere.removeAllViews()
        // An empty list leaves the container empty. Otherwise there is one bubble per answer, in
        // list order.
        answers.takeIf { it.any() }
            ?.let {
                it.forEach {
                    showAnswer(isMyQuestion, createBubbleAnswer(), it)
                }
            }
    }

    private fun showAnswer(isMyQuestion: Boolean, bubbleAnswer: BubbleView, answer: DocQuestionMessageV3) {
        bubbleAnswer.setColorType(2)
        bubbleAnswer.setShowType(2)
        bubbleAnswer.setDirection(11)
        bubbleAnswer.setAnswer(answer)
        bubbleAnswer.show()
        // Null when the answer has no author, and then null is passed on to showPic.
        val docAvatarUrl = answer.author?.avatarUrl
        bubbleAnswer.showPic(docAvatarUrl)

        // A rating of 0 counts as not yet rated. Only the asker is offered the rating bar, and any
        // other case shows the stored points.
        if (isMyQuestion && answer.rating == 0) {
            bubbleAnswer.showEvaluate()
            // The float rating is cut to an Int, so 3.5 is sent as 3 for this answer's id.
            bubbleAnswer.findViewById<RatingBar>(R.id.rbRatingAnswer).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, number, _ ->
                presenter.setAnswerQuestion(answer.id, number.toInt())
            }
        } else {
            bubbleAnswer.showPoints(answer.rating)
        }
    }

    override fun showNoAnsweredYet() {
        // The container is cleared, so this placeholder is the only bubble in it.
        llInsertAnswersHere.removeAllViews()
        createBubbleAnswer()
            .apply {
                setShowType(3)
                setDirection(11)
                setColorType(1)
                show()
                showDefaultPic()
            }
    }

    /**
     * Hides the sign-up card. Nothing in this file shows it again.
     */
    override fun turnSignUpOff() {
        cvSignUpToDoc.visibility = View.GONE
    }

    companion object {
        /**
         * Bundle keys shared by the factories and onActivityCreated.
         */
        private const val DATA_QUESTION_ID = "DATA_QUESTION_ID"
        private const val DATA_QUESTION_DATA = "DATA_QUESTION_DATA"

        /**
         * Used when only the id is known, so the presenter receives the id through
         * onActivityCreated.
         */
        fun newInstance(questionId: Int) = QuestionFragment()
                .apply {
                    arguments = Bundle().apply {
                        putInt(DATA_QUESTION_ID, questionId)
                    }
                }

        /**
         * Used when the question is already loaded. It travels as a JSON string because the bundle
         * stores it as a String.
         */
        fun newInstance(questionData: DocQuestionV3) = QuestionFragment()
                .apply {
                    arguments = Bundle().apply {
                        val gson = Gson()
                        putString(DATA_QUESTION_DATA, gson.toJson(questionData))
                    }
                }
    }
}
