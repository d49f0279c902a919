/*
 * Base for this module's fragment presenters: it builds on the profile fragment presenter, gives
 * subclasses AskDoctorV3APIImpl as serverApi, and returns AskDoctorDataLayer whenever data is
 * read.
 */
package me.taltato.askdoctor.mvp.base

import me.taltato.askdoctor.data.AskDoctorDataLayer
import me.taltato.askdoctor.data.network.AskDoctorV3API
import me.taltato.askdoctor.data.network.AskDoctorV3APIImpl
import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.profile.mvp.ProfileBaseMvpFragmentPresenter

abstract class AskDoctorFragmentPresenter<T : BaseMvpFragmentView> :
		ProfileBaseMvpFragmentPresenter<T>() {

	protected val serverApi: AskDoctorV3API = AskDoctorV3APIImpl

	override val data: AskDoctorDataLayer
		get() = AskDoctorDataLayer
}
