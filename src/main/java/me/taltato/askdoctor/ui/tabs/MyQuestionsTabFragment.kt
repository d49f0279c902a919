package me.taltato.askdoctor.ui.tabs

import me.taltato.askdoctor.ui.AskDoctorScreens
import me.taltato.askdoctor.ui.myquestions.MyQuestionsFragment

import ru.privino.base.ui.BaseTabContainerFragment

/**
 * My questions tab, with its own navigation stack.
 */
class MyQuestionsTabFragment : BaseTabContainerFragment<AskDoctorScreens.MyQuestionsScreen, MyQuestionsFragment>() {
    override fun getRootScreen() = AskDoctorScreens.MyQuestionsScreen()
}
