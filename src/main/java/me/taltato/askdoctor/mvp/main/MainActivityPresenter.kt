/*
 * Drives the main activity's startup and deep-link navigation. openStartScreens registers the
 * presenter with both data layers and then shows either the intro or the popular tab. checkExtras
 * opens a question screen when the launch extras carry a question id. Every screen change goes
 * through viewState or the current tab's router.
 */
package me.taltato.askdoctor.mvp.main

import android.os.Bundle
import com.arellomobile.mvp.InjectViewState
import me.taltato.askdoctor.R
import me.taltato.askdoctor.data.AskDoctorDataLayer
import me.taltato.askdoctor.models.AskEvent
import me.taltato.askdoctor.ui.AskDoctorScreens
import me.taltato.askdoctor.ui.intro.IntroScreensFragment
import ru.privino.base.mvp.BaseMvpActivityPresenter
import ru.privino.profile.data.ProfileDataLayer

@InjectViewState
class MainActivityPresenter : BaseMvpActivityPresenter<MainActivityView>() {

	override fun getData(): AskDoctorDataLayer = AskDoctorDataLayer

	fun openStartScreens() {
		// Registers this presenter with both data layers before any navigation runs, so the
		// profile and ask-doctor screens can reach it.
		ProfileDataLayer.activityPresenter = this
		getData().activityPresenter = this
		// If the intro was already watched, the user goes straight to the popular tab, the same
		// tab openFeed selects. Otherwise IntroScreensFragment replaces the content.
		if (getData().isIntroWatched()) {
			viewState.selectTab(R.id.navigation_popular)
		} else {
			viewState.replaceFragment(IntroScreensFragment())
		}
	}

	fun openFeed() {
		viewState.selectTab(R.id.navigation_popular)
	}

	fun checkExtras(extras: Bundle?) {
		if (extras == null) return
		// A missing key yields -1, and only ids above zero navigate. For example, 42 opens
		// QuestionScreenFromId(42), while 0 or -1 does nothing. A null currentTabFragmentRouter
		// also skips the navigation.
		val questionId = extras.getInt(AskEvent.QUESTION_ID, -1)
		if (questionId > 0) {
			currentTabFragmentRouter?.navigateTo(AskDoctorScreens.QuestionScreenFromId(questionId))
		}
	}
}
