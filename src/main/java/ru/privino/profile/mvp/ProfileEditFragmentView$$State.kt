/*
 * Stands between the edit presenter and its views. Each showUserInfo call is wrapped in a command
 * and recorded, then passed to every attached view. Under AddToEndStrategy the commands queue up,
 * so a view that attaches later has them replayed in order.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.privino.profile.data.models.ProfileUser

class `ProfileEditFragmentView$$State`
    : MvpViewState<ProfileEditFragmentView>(), ProfileEditFragmentView {

    override fun showUserInfo(user: ProfileUser) {
        val command = ShowUserInfoCommand(user)
        // The command is recorded before the view check, so it is kept for replay even when no
        // view is attached.
        mViewCommands.beforeApply(command)

        // With no views attached, delivery and afterApply are both skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUserInfo(user)
        }

        mViewCommands.afterApply(command)
    }

    // Keeps the user so the same call can be replayed to a view that attaches later.
    inner class ShowUserInfoCommand internal constructor(
            val user: ProfileUser)
        : ViewCommand<ProfileEditFragmentView>("showUserInfo", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileEditFragmentView) {
            view.showUserInfo(user)
        }
    }
}
