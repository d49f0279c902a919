/*
 * Lists the navigation destinations as screen objects for a Cicerone router. Each getFragment call
 * builds a new fragment, so opening a screen twice gives two separate instances. Screens that need
 * data hold it in a constructor parameter and pass it to the fragment's newInstance factory when
 * the fragment is built.
 */
package me.taltato.askdoctor.ui

import android.graphics.Bitmap

import androidx.fragment.app.Fragment

import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.ui.intro.IntroScreensFragment
import me.taltato.askdoctor.ui.myquestions.MyQuestionsFragment
import me.taltato.askdoctor.ui.newquestion.NewQuestionFragment
import me.taltato.askdoctor.ui.popular.PopularFragment
import me.taltato.askdoctor.ui.profile.ProfileAskDocFragment
import me.taltato.askdoctor.ui.question.ImageViewerFragment
import me.taltato.askdoctor.ui.question.QuestionFragment

import ru.terrakok.cicerone.android.support.SupportAppScreen

object AskDoctorScreens {

    class IntroScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return IntroScreensFragment()
        }
    }

    class PopularScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return PopularFragment()
        }
    }

    class MyQuestionsScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MyQuestionsFragment()
        }
    }

    /**
     * The screen keeps its reference to the bitmap for as long as the screen object lives,
     * including after getFragment has passed it on.
     */
    class ImageViewerScreen(private val bitmap: Bitmap) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ImageViewerFragment.newInstance(bitmap)
        }
    }

    class NewQuestionScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return NewQuestionFragment()
        }
    }

    /**
     * This screen passes the whole question object, while QuestionScreenFromId below passes only
     * its id to the other newInstance overload.
     */
    class QuestionScreen(private val questionData: DocQuestionV3) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return QuestionFragment.newInstance(questionData)
        }
    }

    class QuestionScreenFromId(private val questionId: Int) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return QuestionFragment.newInstance(questionId)
        }
    }

    class ProfileAskDocScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProfileAskDocFragment()
        }
    }


}
