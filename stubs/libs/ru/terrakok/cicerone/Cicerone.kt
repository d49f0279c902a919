// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone), which no registry here serves:
// a router that turns navigation calls into commands, buffered until a navigator applies them.
package ru.terrakok.cicerone

class Cicerone<T : Router> private constructor(val router: T) {
    val navigatorHolder: NavigatorHolder get() = router.commandBuffer

    companion object {
        /**
         * Only a plain Router here; Cicerone's create also has an overload taking a custom router.
         */
        @JvmStatic
        fun create(): Cicerone<Router> = Cicerone(Router())
    }
}

abstract class Screen {
    open val screenKey: String get() = javaClass.name
}

sealed class Command
class Forward(val screen: Screen) : Command()
class Replace(val screen: Screen) : Command()
/** Back to the screen with the same key, or to the root when it is null or not in the stack. */
class BackTo(val screen: Screen?) : Command()
object Back : Command()

interface Navigator {
    fun applyCommands(commands: Array<out Command>)
}

interface NavigatorHolder {
    fun setNavigator(navigator: Navigator)
    fun removeNavigator()
}

class CommandBuffer : NavigatorHolder {
    private var navigator: Navigator? = null
    private val pending = ArrayList<Array<out Command>>()

    override fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        while (pending.isNotEmpty()) navigator.applyCommands(pending.removeAt(0))
    }

    override fun removeNavigator() {
        navigator = null
    }

    fun executeCommands(commands: Array<out Command>) {
        navigator?.applyCommands(commands) ?: pending.add(commands)
    }
}

open class Router {
    internal val commandBuffer = CommandBuffer()

    private fun execute(vararg commands: Command) = commandBuffer.executeCommands(commands)

    fun navigateTo(screen: Screen) = execute(Forward(screen))

    fun newRootScreen(screen: Screen) = execute(BackTo(null), Replace(screen))

    fun replaceScreen(screen: Screen) = execute(Replace(screen))

    fun backTo(screen: Screen?) = execute(BackTo(screen))

    fun exit() = execute(Back)
}
