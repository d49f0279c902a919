/*
 * Records every MainActivityView call as a Moxy command and forwards it to the attached views.
 * Each override builds its command and hands it to mViewCommands.beforeApply, which under
 * AddToEndStrategy appends it to the queue. It then calls the same method on every view in mViews,
 * and afterApply runs last. When no view is attached, the method returns right after queuing, so
 * the call still reaches a view that attaches later. Each inner command class stores the call's
 * arguments and calls the same view method again with them in apply.
 */
package me.taltato.askdoctor.mvp.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import me.taltato.askdoctor.ui.AskDocBaseFragment

class `MainActivityView$$State` : MvpViewState<MainActivityView>(), MainActivityView {
	/**
	 * Takes the fragment typed as AskDocBaseFragment, the one method MainActivityView declares
	 * itself. The two Fragment overloads further down are separate commands.
	 */
	override fun addFragment(fragment: AskDocBaseFragment<*>) {
		val command = AddFragmentCommand(fragment)
		// Queuing happens before the view check, so a call made while no view is attached is kept
		// in mViewCommands instead of being lost.
		mViewCommands.beforeApply(command)

		// Returning here also skips afterApply, so only beforeApply has seen this command.
		if (mViews == null || mViews.isEmpty()) {
			return
		}

		// mViews may hold several views, and each one receives the same fragment instance.
		for (view in mViews) {
			view.addFragment(fragment)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * Holds the fragment object itself, so replaying the command hands that very instance to the
	 * next view that attaches.
	 */
	inner class AddFragmentCommand internal constructor(val fragment: AskDocBaseFragment<*>) :
		ViewCommand<MainActivityView>("addFragment", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.addFragment(fragment)
		}
	}

	/**
	 * tab is passed through unchanged. MainActivityPresenter sends a menu item id here, such as
	 * R.id.navigation_popular.
	 */
	override fun selectTab(tab: Int) {
		val command = SelectTabCommand(tab)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.selectTab(tab)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * AddToEndStrategy only appends, so an earlier SelectTabCommand is not replaced. A view
	 * attaching after two selectTab calls receives both, with the later one applied last.
	 */
	inner class SelectTabCommand internal constructor(val tab: Int) :
		ViewCommand<MainActivityView>("selectTab", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.selectTab(tab)
		}
	}

	/**
	 * The Boolean is stored in the command exactly as given and replayed with the same value.
	 */
	override fun setStatusBarTransparent(transparent: Boolean) {
		val command = SetStatusBarTransparentCommand(transparent)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setStatusBarTransparent(transparent)
		}

		mViewCommands.afterApply(command)
	}

	inner class SetStatusBarTransparentCommand internal constructor(val transparent: Boolean) :
		ViewCommand<MainActivityView>("setStatusBarTransparent", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.setStatusBarTransparent(transparent)
		}
	}

	/**
	 * color is an Int that is forwarded unchanged to each view and kept in the queued command.
	 */
	override fun changeStatusBarColor(color: Int) {
		val command = ChangeStatusBarColorCommand(color)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.changeStatusBarColor(color)
		}

		mViewCommands.afterApply(command)
	}

	inner class ChangeStatusBarColorCommand internal constructor(val color: Int) :
		ViewCommand<MainActivityView>("changeStatusBarColor", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.changeStatusBarColor(color)
		}
	}

	/**
	 * Stores the light flag for replay and forwards it to every attached view.
	 */
	override fun setStatusBarLightIconsColor(light: Boolean) {
		val command = SetStatusBarLightIconsColorCommand(light)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setStatusBarLightIconsColor(light)
		}

		mViewCommands.afterApply(command)
	}

	inner class SetStatusBarLightIconsColorCommand internal constructor(val light: Boolean) :
		ViewCommand<MainActivityView>("setStatusBarLightIconsColor", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.setStatusBarLightIconsColor(light)
		}
	}

	/**
	 * Shows or hides the bottom navigation on each attached view, and the flag is kept for views
	 * that attach later.
	 */
	override fun showBottomNavigation(show: Boolean) {
		val command = ShowBottomNavigationCommand(show)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showBottomNavigation(show)
		}

		mViewCommands.afterApply(command)
	}

	inner class ShowBottomNavigationCommand internal constructor(val show: Boolean) :
		ViewCommand<MainActivityView>("showBottomNavigation", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.showBottomNavigation(show)
		}
	}

	/**
	 * This overload takes a plain Fragment and is queued as AddFragment1Command, not
	 * AddFragmentCommand.
	 */
	override fun addFragment(fragment: Fragment) {
		val command = AddFragment1Command(fragment)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.addFragment(fragment)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * Shares the name "addFragment" with AddFragmentCommand and AddFragment2Command. The three
	 * differ only in class and stored arguments.
	 */
	inner class AddFragment1Command internal constructor(val fragment: Fragment) :
		ViewCommand<MainActivityView>("addFragment", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.addFragment(fragment)
		}
	}

	/**
	 * The fragment and the addToBackStack flag travel in one command, so a replay keeps the pair
	 * together.
	 */
	override fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
		val command = AddFragment2Command(fragment, addToBackStack)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.addFragment(fragment, addToBackStack)
		}

		mViewCommands.afterApply(command)
	}

	inner class AddFragment2Command internal constructor(val fragment: Fragment, val addToBackStack: Boolean) :
		ViewCommand<MainActivityView>("addFragment", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.addFragment(fragment, addToBackStack)
		}
	}

	/**
	 * openStartScreens uses this to show IntroScreensFragment. If the activity's view is not
	 * attached yet, the call waits in the queue.
	 */
	override fun replaceFragment(fragment: Fragment) {
		val command = ReplaceFragmentCommand(fragment)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.replaceFragment(fragment)
		}

		mViewCommands.afterApply(command)
	}

	inner class ReplaceFragmentCommand internal constructor(val fragment: Fragment) :
		ViewCommand<MainActivityView>("replaceFragment", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.replaceFragment(fragment)
		}
	}

	/**
	 * Has no arguments, so every ClearBackStackCommand is alike, yet each call still appends its
	 * own entry.
	 */
	override fun clearBackStack() {
		val command = ClearBackStackCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.clearBackStack()
		}

		mViewCommands.afterApply(command)
	}

	inner class ClearBackStackCommand internal constructor() :
		ViewCommand<MainActivityView>("clearBackStack", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.clearBackStack()
		}
	}

	/**
	 * Back presses go through the view state like any other call, so they are queued as well as
	 * forwarded.
	 */
	override fun backPressed() {
		val command = BackPressedCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.backPressed()
		}

		mViewCommands.afterApply(command)
	}

	inner class BackPressedCommand internal constructor() :
		ViewCommand<MainActivityView>("backPressed", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.backPressed()
		}
	}

	/**
	 * The message goes to every attached view and is held by the command for replay.
	 */
	override fun showError(message: String) {
		val command = ShowErrorCommand(message)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showError(message)
		}

		mViewCommands.afterApply(command)
	}

	inner class ShowErrorCommand internal constructor(val message: String) :
		ViewCommand<MainActivityView>("showError", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.showError(message)
		}
	}

	/**
	 * The queue keeps both show and hide calls in the order they were made, and replay applies
	 * them in that order.
	 */
	override fun showLoadingIndicator(show: Boolean) {
		val command = ShowLoadingIndicatorCommand(show)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showLoadingIndicator(show)
		}

		mViewCommands.afterApply(command)
	}

	inner class ShowLoadingIndicatorCommand internal constructor(val show: Boolean) :
		ViewCommand<MainActivityView>("showLoadingIndicator", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.showLoadingIndicator(show)
		}
	}

	/**
	 * The command holds the Bundle instance itself, so any later change to that Bundle is visible
	 * when the command is replayed.
	 */
	override fun sendFirebaseAnalytics(bundle: Bundle) {
		val command = SendFirebaseAnalyticsCommand(bundle)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.sendFirebaseAnalytics(bundle)
		}

		mViewCommands.afterApply(command)
	}

	inner class SendFirebaseAnalyticsCommand internal constructor(val bundle: Bundle) :
		ViewCommand<MainActivityView>("sendFirebaseAnalytics", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.sendFirebaseAnalytics(bundle)
		}
	}

	/**
	 * Queues the finish request first, then forwards it to each attached view.
	 */
	override fun finishActivity() {
		val command = FinishActivityCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.finishActivity()
		}

		mViewCommands.afterApply(command)
	}

	inner class FinishActivityCommand internal constructor() :
		ViewCommand<MainActivityView>("finishActivity", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.finishActivity()
		}
	}

	/**
	 * The show flag is forwarded to every attached view and kept for replay.
	 */
	override fun showKeyboard(show: Boolean) {
		val command = ShowKeyboardCommand(show)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showKeyboard(show)
		}

		mViewCommands.afterApply(command)
	}

	inner class ShowKeyboardCommand internal constructor(val show: Boolean) :
		ViewCommand<MainActivityView>("showKeyboard", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.showKeyboard(show)
		}
	}

	/**
	 * Carries no data and only triggers forceUpdateData on each view.
	 */
	override fun forceUpdateData() {
		val command = ForceUpdateDataCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.forceUpdateData()
		}

		mViewCommands.afterApply(command)
	}

	inner class ForceUpdateDataCommand internal constructor() :
		ViewCommand<MainActivityView>("forceUpdateData", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.forceUpdateData()
		}
	}
}
