/*
 * Common base for the app's fragments, tying BaseMvpFragment to presenters that extend
 * AskDoctorFragmentPresenter; MainActivity.addFragment accepts only this type.
 */
package me.taltato.askdoctor.ui

import me.taltato.askdoctor.mvp.base.AskDoctorFragmentPresenter

import ru.privino.base.mvp.BaseMvpFragmentView
import ru.privino.base.ui.BaseMvpFragment

abstract class AskDocBaseFragment<PRESENTER : AskDoctorFragmentPresenter<*>> :
        BaseMvpFragment<PRESENTER>(), BaseMvpFragmentView {

}
