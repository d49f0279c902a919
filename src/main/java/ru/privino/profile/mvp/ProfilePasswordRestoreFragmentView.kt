/*
 * Adds one call, successRestore, to the base fragment view.
 */
package ru.privino.profile.mvp

import ru.privino.base.mvp.BaseMvpFragmentView

interface ProfilePasswordRestoreFragmentView : BaseMvpFragmentView {
	fun successRestore()
}
