package me.taltato.askdoctor.mvp.base

import me.taltato.askdoctor.data.AskDoctorDataLayer
import ru.privino.base.mvp.BaseMvpActivityPresenter
import ru.privino.base.mvp.BaseMvpActivityView
import ru.privino.profile.data.ProfileDataLayer

abstract class AskDoctorActivityPresenter<T : BaseMvpActivityView> :
		BaseMvpActivityPresenter<T>() {

	/**
	 * Exposes the profile data layer to subclasses next to the ask-doctor data layer.
	 */
	protected val dataProfile = ProfileDataLayer

	/**
	 * Both this presenter and its subclasses see the same shared data layer.
	 */
	override fun getData(): AskDoctorDataLayer = AskDoctorDataLayer
}
