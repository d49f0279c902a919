package me.taltato.askdoctor.mvp.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import me.taltato.askdoctor.ui.AskDocBaseFragment

/**
 * Every method here follows one pattern: record the command, forward it to each attached view,
 * then mark it applied. With no view attached, the command stays queued and is replayed when a
 * view attaches.
 */
class `MainActivityView$$State` : MvpViewState<MainActivityView>(), MainActivityView {
	override fun addFragment(fragment: AskDocBaseFragment<*>) {
		val AddFragmentCommand = AddFragmentCommand(fragment)
		// The command is recorded before the empty check, so a call made while no view is attached
		// is kept for later replay rather than lost.
		mViewCommands.beforeApply(AddFragmentCommand)

		// Returning here skips afterApply, which leaves the command waiting in the queue until a
		// view attaches.
		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.addFragment(fragment)
		}

		// Runs only after every attached view has received the call.
		mViewCommands.afterApply(AddFragmentCommand)
	}

	/**
	 * Under AddToEndStrategy each call appends a new entry, so a newly attached view replays every
	 * add in order.
	 */
	inner class AddFragmentCommand internal constructor(val fragment: AskDocBaseFragment<*>) :
		ViewCommand<MainActivityView>("addFragment", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.addFragment(fragment)
		}
	}

	/**
	 * Every tab selection is queued, so a view that attaches late replays all of them in order and
	 * ends on the last one.
	 */
	override fun selectTab(tab: Int) {
		val SelectTabCommand = SelectTabCommand(tab)
		mViewCommands.beforeApply(SelectTabCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.selectTab(tab)
		}

		mViewCommands.afterApply(SelectTabCommand)
	}

	inner class SelectTabCommand internal constructor(val tab: Int) :
		ViewCommand<MainActivityView>("selectTab", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.selectTab(tab)
		}
	}

	override fun setStatusBarTransparent(transparent: Boolean) {
		val SetStatusBarTransparentCommand = SetStatusBarTransparentCommand(transparent)
		mViewCommands.beforeApply(SetStatusBarTransparentCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setStatusBarTransparent(transparent)
		}

		mViewCommands.afterApply(SetStatusBarTransparentCommand)
	}

	inner class SetStatusBarTransparentCommand internal constructor(val transparent: Boolean) :
		ViewCommand<MainActivityView>("setStatusBarTransparent", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.setStatusBarTransparent(transparent)
		}
	}

	override fun changeStatusBarColor(color: Int) {
		val ChangeStatusBarColorCommand = ChangeStatusBarColorCommand(color)
		mViewCommands.beforeApply(ChangeStatusBarColorCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.changeStatusBarColor(color)
		}

		mViewCommands.afterApply(ChangeStatusBarColorCommand)
	}

	inner class ChangeStatusBarColorCommand internal constructor(val color: Int) :
		ViewCommand<MainActivityView>("changeStatusBarColor", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.changeStatusBarColor(color)
		}
	}

	override fun setStatusBarLightIconsColor(light: Boolean) {
		val SetStatusBarLightIconsColorCommand =
			SetStatusBarLightIconsColorCommand(light)
		mViewCommands.beforeApply(SetStatusBarLightIconsColorCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setStatusBarLightIconsColor(light)
		}

		mViewCommands.afterApply(SetStatusBarLightIconsColorCommand)
	}

	inner class SetStatusBarLightIconsColorCommand internal constructor(val light: Boolean) :
		ViewCommand<MainActivityView>("setStatusBarLightIconsColor", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.setStatusBarLightIconsColor(light)
		}
	}

	override fun showBottomNavigation(show: Boolean) {
		val ShowBottomNavigationCommand = ShowBottomNavigationCommand(show)
		mViewCommands.beforeApply(ShowBottomNavigationCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showBottomNavigation(show)
		}

		mViewCommands.afterApply(ShowBottomNavigationCommand)
	}

	inner class ShowBottomNavigationCommand internal constructor(val show: Boolean) :
		ViewCommand<MainActivityView>("showBottomNavigation", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.showBottomNavigation(show)
		}
	}

	/**
	 * This overload shares the command name "addFragment" with the others; the numbered class
	 * names are what tell them apart.
	 */
	override fun addFragment(fragment: Fragment) {
		val AddFragment1Command = AddFragment1Command(fragment)
		mViewCommands.beforeApply(AddFragment1Command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.addFragment(fragment)
		}

		mViewCommands.afterApply(AddFragment1Command)
	}

	inner class AddFragment1Command internal constructor(val fragment: Fragment) :
		ViewCommand<MainActivityView>("addFragment", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.addFragment(fragment)
		}
	}

	/**
	 * The back stack flag is stored in the command, so a replay adds the fragment the same way as
	 * the first call.
	 */
	override fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
		val AddFragment2Command = AddFragment2Command(fragment, addToBackStack)
		mViewCommands.beforeApply(AddFragment2Command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.addFragment(fragment, addToBackStack)
		}

		mViewCommands.afterApply(AddFragment2Command)
	}

	inner class AddFragment2Command internal constructor(val fragment: Fragment, val addToBackStack: Boolean) :
		ViewCommand<MainActivityView>("addFragment", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.addFragment(fragment, addToBackStack)
		}
	}

	/**
	 * Replay keeps the same fragment instance that was passed to the first call.
	 */
	override fun replaceFragment(fragment: Fragment) {
		val ReplaceFragmentCommand = ReplaceFragmentCommand(fragment)
		mViewCommands.beforeApply(ReplaceFragmentCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.replaceFragment(fragment)
		}

		mViewCommands.afterApply(ReplaceFragmentCommand)
	}

	inner class ReplaceFragmentCommand internal constructor(val fragment: Fragment) :
		ViewCommand<MainActivityView>("replaceFragment", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.replaceFragment(fragment)
		}
	}

	/**
	 * With AddToEndStrategy this command stays queued together with earlier fragment commands, and
	 * all of them are replayed in order.
	 */
	override fun clearBackStack() {
		val ClearBackStackCommand = ClearBackStackCommand()
		mViewCommands.beforeApply(ClearBackStackCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.clearBackStack()
		}

		mViewCommands.afterApply(ClearBackStackCommand)
	}

	inner class ClearBackStackCommand internal constructor() :
		ViewCommand<MainActivityView>("clearBackStack", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.clearBackStack()
		}
	}

	/**
	 * A back press issued while no view is attached is queued and delivered once a view attaches.
	 */
	override fun backPressed() {
		val BackPressedCommand = BackPressedCommand()
		mViewCommands.beforeApply(BackPressedCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.backPressed()
		}

		mViewCommands.afterApply(BackPressedCommand)
	}

	inner class BackPressedCommand internal constructor() :
		ViewCommand<MainActivityView>("backPressed", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.backPressed()
		}
	}

	/**
	 * Errors are queued too, so a view that attaches later still shows every message that was
	 * recorded.
	 */
	override fun showError(message: String) {
		val ShowErrorCommand = ShowErrorCommand(message)
		mViewCommands.beforeApply(ShowErrorCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showError(message)
		}

		mViewCommands.afterApply(ShowErrorCommand)
	}

	inner class ShowErrorCommand internal constructor(val message: String) :
		ViewCommand<MainActivityView>("showError", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.showError(message)
		}
	}

	override fun showLoadingIndicator(show: Boolean) {
		val ShowLoadingIndicatorCommand = ShowLoadingIndicatorCommand(show)
		mViewCommands.beforeApply(ShowLoadingIndicatorCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showLoadingIndicator(show)
		}

		mViewCommands.afterApply(ShowLoadingIndicatorCommand)
	}

	inner class ShowLoadingIndicatorCommand internal constructor(val show: Boolean) :
		ViewCommand<MainActivityView>("showLoadingIndicator", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.showLoadingIndicator(show)
		}
	}

	/**
	 * The analytics bundle is held by the command until replay, so the same bundle is sent when a
	 * view attaches.
	 */
	override fun sendFirebaseAnalytics(bundle: Bundle) {
		val SendFirebaseAnalyticsCommand = SendFirebaseAnalyticsCommand(bundle)
		mViewCommands.beforeApply(SendFirebaseAnalyticsCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.sendFirebaseAnalytics(bundle)
		}

		mViewCommands.afterApply(SendFirebaseAnalyticsCommand)
	}

	inner class SendFirebaseAnalyticsCommand internal constructor(val bundle: Bundle) :
		ViewCommand<MainActivityView>("sendFirebaseAnalytics", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.sendFirebaseAnalytics(bundle)
		}
	}

	/**
	 * A finish request made while no view is attached is kept and carried out on the next
	 * attachment.
	 */
	override fun finishActivity() {
		val FinishActivityCommand = FinishActivityCommand()
		mViewCommands.beforeApply(FinishActivityCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.finishActivity()
		}

		mViewCommands.afterApply(FinishActivityCommand)
	}

	inner class FinishActivityCommand internal constructor() :
		ViewCommand<MainActivityView>("finishActivity", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.finishActivity()
		}
	}

	/**
	 * Every keyboard show or hide is queued, so replay runs them in order and the last call wins.
	 */
	override fun showKeyboard(show: Boolean) {
		val ShowKeyboardCommand = ShowKeyboardCommand(show)
		mViewCommands.beforeApply(ShowKeyboardCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showKeyboard(show)
		}

		mViewCommands.afterApply(ShowKeyboardCommand)
	}

	inner class ShowKeyboardCommand internal constructor(val show: Boolean) :
		ViewCommand<MainActivityView>("showKeyboard", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.showKeyboard(show)
		}
	}

	/**
	 * Queued like the other commands, so a forced update requested while detached still reaches
	 * the view later.
	 */
	override fun forceUpdateData() {
		val ForceUpdateDataCommand = ForceUpdateDataCommand()
		mViewCommands.beforeApply(ForceUpdateDataCommand)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.forceUpdateData()
		}

		mViewCommands.afterApply(ForceUpdateDataCommand)
	}

	inner class ForceUpdateDataCommand internal constructor() :
		ViewCommand<MainActivityView>("forceUpdateData", AddToEndStrategy::class.java) {

		override fun apply(mainActivityView: MainActivityView) {
			mainActivityView.forceUpdateData()
		}
	}
}
