// Stand-in for Cicerone's (ru.terrakok.cicerone) fragment navigator: applies the router's commands
// to a FragmentManager, one back stack entry per screen key above the root.
package ru.terrakok.cicerone.android.support

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.terrakok.cicerone.Back
import ru.terrakok.cicerone.BackTo
import ru.terrakok.cicerone.Command
import ru.terrakok.cicerone.Forward
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Replace
import ru.terrakok.cicerone.Screen

open class SupportAppNavigator(
        private val activity: FragmentActivity,
        private val fragmentManager: FragmentManager,
        private val containerId: Int
) : Navigator {

    private val localStack = ArrayList<String>()

    override fun applyCommands(commands: Array<out Command>) {
        fragmentManager.executePendingTransactions()
        localStack.clear()
        for (i in 0 until fragmentManager.backStackEntryCount) {
            localStack.add(fragmentManager.getBackStackEntryAt(i).name ?: "")
        }
        commands.forEach { apply(it) }
    }

    private fun apply(command: Command) {
        when (command) {
            is Forward -> show(command.screen, true)
            is Replace -> {
                if (localStack.isNotEmpty()) {
                    fragmentManager.popBackStack()
                    localStack.removeAt(localStack.size - 1)
                    show(command.screen, true)
                } else {
                    show(command.screen, false)
                }
            }
            is BackTo -> {
                val index = command.screen?.let { localStack.lastIndexOf(it.screenKey) } ?: -1
                if (index == -1) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    localStack.clear()
                } else {
                    fragmentManager.popBackStack(localStack[index], 0)
                    while (localStack.size > index + 1) localStack.removeAt(localStack.size - 1)
                }
            }
            Back -> {
                if (localStack.isNotEmpty()) {
                    fragmentManager.popBackStack()
                    localStack.removeAt(localStack.size - 1)
                } else {
                    activity.finish()
                }
            }
        }
    }

    private fun show(screen: Screen, addToBackStack: Boolean) {
        // Every screen is treated as a fragment screen here, and a screen without a fragment
        // throws IllegalArgumentException; Cicerone's navigator first starts an activity when the
        // screen gives an activity intent, and lets subclasses set up each fragment transaction
        // before it commits.
        val fragment = (screen as SupportAppScreen).getFragment()
                ?: throw IllegalArgumentException("Screen ${screen.screenKey} has no fragment")
        val transaction = fragmentManager.beginTransaction().setReorderingAllowed(true).replace(containerId, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(screen.screenKey)
            localStack.add(screen.screenKey)
        }
        transaction.commit()
    }
}
