/*
 * Relays successRestore to attached views and keeps it for views attaching later.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `ProfilePasswordRestoreFragmentView$$State` : MvpViewState<ProfilePasswordRestoreFragmentView>(), ProfilePasswordRestoreFragmentView {
	override fun successRestore() {
		val command = SuccessRestoreCommand()
		// beforeApply queues the command first, so returning early with no view still leaves it to
		// be replayed on attach.
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.size == 0) {
			return
		}

		for (view in mViews) {
			view.successRestore()
		}

		// With AddToEndStrategy the command stays queued after the views get it.
		mViewCommands.afterApply(command)
	}

	inner class SuccessRestoreCommand : ViewCommand<ProfilePasswordRestoreFragmentView>("successRestore", AddToEndStrategy::class.java) {
		override fun apply(view: ProfilePasswordRestoreFragmentView) {
			view.successRestore()
		}
	}

}
