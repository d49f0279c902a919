/*
 * Stands in for the sign-in view: each call records a command in mViewCommands and forwards the
 * call to every attached view. Commands use AddToEndStrategy, so all of them stay queued in call
 * order and are replayed to any view that attaches later. Each method pairs with one inner command
 * class that holds its arguments.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `SignInFragmentView$$State` : MvpViewState<SignInFragmentView>(), SignInFragmentView {
    override fun showLogin() {
        // The command is built before checking for views, since it must be queued even when none
        // is attached.
        val command = ShowLoginCommand()
        mViewCommands.beforeApply(command)

        // With no view attached the call ends after beforeApply: it stays queued for replay and
        // afterApply is skipped.
        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.showLogin()
        }

        // afterApply lets the strategy act once the views have the call; AddToEndStrategy leaves
        // the command in the queue.
        mViewCommands.afterApply(command)
    }

    override fun showRegister(height: Int, weight: Float, gender: String, birthday: Long) {
        // Arguments are captured in the command so a replay repeats them exactly:
        // showRegister(180, 75.5f, g, b) replays as 180 and 75.5f.
        val command = ShowRegisterCommand(height, weight, gender, birthday)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.showRegister(height, weight, gender, birthday)
        }

        mViewCommands.afterApply(command)
    }

    override fun showStart() {
        // showStart, showLogin and showRegister calls all stay queued, so a late view replays each
        // switch in order and ends on the last one.
        val command = ShowStartCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.showStart()
        }

        mViewCommands.afterApply(command)
    }

    override fun enableVk(enable: Boolean) {
        // Every toggle is queued separately: enableVk(true) then enableVk(false) replay in that
        // order, leaving a late view with Vk disabled.
        val command = EnableVkCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.enableVk(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun enableOk(enable: Boolean) {
        val command = EnableOkCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.enableOk(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun enableFb(enable: Boolean) {
        val command = EnableFbCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.enableFb(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun showSocialNotAvailable() {
        // One-off notices are queued too, so a view attaching later replays every earlier
        // showSocialNotAvailable call.
        val command = ShowSocialNotAvailableCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.showSocialNotAvailable()
        }

        mViewCommands.afterApply(command)
    }

    override fun showEmailLoadingIndicator(show: Boolean) {
        // Both show and hide calls are queued, so a view attaching after true then false replays
        // both and ends hidden.
        val command = ShowEmailLoadingIndicatorCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.showEmailLoadingIndicator(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * inner ties each command to this state instance; the string passed to ViewCommand is the
     * command's tag.
     */
    inner class ShowEmailLoadingIndicatorCommand(val show: Boolean) : ViewCommand<SignInFragmentView>("showEmailLoadingIndicator", AddToEndStrategy::class.java) {
        override fun apply(view: SignInFragmentView) {
            view.showEmailLoadingIndicator(show)
        }
    }

    inner class ShowSocialNotAvailableCommand : ViewCommand<SignInFragmentView>("showSocialNotAvailable", AddToEndStrategy::class.java) {
        override fun apply(view: SignInFragmentView) {
            view.showSocialNotAvailable()
        }
    }

    inner class EnableFbCommand(val enable: Boolean) : ViewCommand<SignInFragmentView>("enableFb", AddToEndStrategy::class.java) {
        override fun apply(view: SignInFragmentView) {
            view.enableFb(enable)
        }
    }

    inner class EnableOkCommand(val enable: Boolean) : ViewCommand<SignInFragmentView>("enableOk", AddToEndStrategy::class.java) {
        override fun apply(view: SignInFragmentView) {
            view.enableOk(enable)
        }
    }

    inner class EnableVkCommand(val enable: Boolean) : ViewCommand<SignInFragmentView>("enableVk", AddToEndStrategy::class.java) {
        override fun apply(view: SignInFragmentView) {
            view.enableVk(enable)
        }
    }

    inner class ShowStartCommand : ViewCommand<SignInFragmentView>("showStart", AddToEndStrategy::class.java) {
        override fun apply(view: SignInFragmentView) {
            view.showStart()
        }
    }

    /**
     * Holds the register arguments as vals so apply can replay them unchanged.
     */
    inner class ShowRegisterCommand(val height: Int, val weight: Float, val gender: String, val birthday: Long) : ViewCommand<SignInFragmentView>("showRegister", AddToEndStrategy::class.java) {
        override fun apply(view: SignInFragmentView) {
            view.showRegister(height, weight, gender, birthday)
        }
    }

    inner class ShowLoginCommand : ViewCommand<SignInFragmentView>("showLogin", AddToEndStrategy::class.java) {
        override fun apply(view: SignInFragmentView) {
            view.showLogin()
        }
    }
}
