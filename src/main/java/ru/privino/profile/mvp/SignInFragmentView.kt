/*
 * Declares sign-in view calls: an e-mail loading indicator, a social-not-available notice, Vk, Ok
 * and Fb toggles, and start, register and login forms.
 */
package ru.privino.profile.mvp

import ru.privino.base.mvp.BaseMvpFragmentView

interface SignInFragmentView : BaseMvpFragmentView {
	fun showEmailLoadingIndicator(show: Boolean)

	fun showSocialNotAvailable()

	fun enableFb(enable: Boolean)

	fun enableOk(enable: Boolean)

	fun enableVk(enable: Boolean)

	fun showStart()

	fun showRegister(height: Int, weight: Float, gender: String, birthday: Long)

	fun showLogin()
}
