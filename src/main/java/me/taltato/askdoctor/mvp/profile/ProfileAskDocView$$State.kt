/*
 * Moxy view state for the profile screen. Each view call is wrapped in a command and registered
 * with mViewCommands, then forwarded to every attached view. A view that attaches later has the
 * recorded commands replayed, so the presenter can call the view state before any fragment exists.
 */
package me.taltato.askdoctor.mvp.profile

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.privino.profile.data.models.ProfileUser

class `ProfileAskDocView$$State` : MvpViewState<ProfileAskDocView>(), ProfileAskDocView {
    override fun showUserInfo(profile: ProfileUser) {
        val command = ShowUserInfoCommand(profile)
        mViewCommands.beforeApply(command)
        // Returning after beforeApply keeps the command queued while no view is attached.
        // Forwarding and afterApply are skipped here, and replay on attach delivers the call
        // instead.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showUserInfo(profile)
        }
        mViewCommands.afterApply(command)
    }

    override fun showUserAdditionalInfo(height: Int, weight: Float) {
        val command = ShowUserAdditionalInfoCommand(height, weight)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showUserAdditionalInfo(height, weight)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends every call to the queue, so each user emitted by checkUser adds a
     * command and all of them replay in order.
     */
    inner class ShowUserInfoCommand(val profile: ProfileUser) :
            ViewCommand<ProfileAskDocView>("showUserInfo", AddToEndStrategy::class.java) {
        override fun apply(view: ProfileAskDocView) {
            view.showUserInfo(profile)
        }
    }

    inner class ShowUserAdditionalInfoCommand(val height: Int, val weight: Float) :
            ViewCommand<ProfileAskDocView>("showUserAdditionalInfo", AddToEndStrategy::class.java) {
        override fun apply(view: ProfileAskDocView) {
            view.showUserAdditionalInfo(height, weight)
        }
    }
}
