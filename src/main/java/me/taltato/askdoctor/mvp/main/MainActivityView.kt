/*
 * Main activity view contract, which adds addFragment for AskDocBaseFragment instances.
 */
package me.taltato.askdoctor.mvp.main

import me.taltato.askdoctor.ui.AskDocBaseFragment
import ru.privino.base.mvp.BaseMvpActivityView

interface MainActivityView : BaseMvpActivityView {
	fun addFragment(fragment: AskDocBaseFragment<*>)
}
