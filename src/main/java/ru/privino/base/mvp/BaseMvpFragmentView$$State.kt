/*
 * Moxy view state for BaseMvpFragmentView, adding no commands of its own.
 */
package ru.privino.base.mvp

import com.arellomobile.mvp.viewstate.MvpViewState

class `BaseMvpFragmentView$$State`
    : MvpViewState<BaseMvpFragmentView>(), BaseMvpFragmentView
