// Stand-in for Cicerone's (ru.terrakok.cicerone) fragment screen: a screen that builds its fragment.
package ru.terrakok.cicerone.android.support

import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.Screen

abstract class SupportAppScreen : Screen() {
    /**
     * Fragments only; Cicerone's screen can also give an activity intent.
     */
    open fun getFragment(): Fragment? = null
}
