package ru.privino.base.mvp

import com.arellomobile.mvp.MvpView

/**
 * Marker view of every fragment screen; errors, loading and the bars go through the presenter to
 * the activity view.
 */
interface BaseMvpFragmentView : MvpView
