package me.taltato.askdoctor.ui.tabs

import me.taltato.askdoctor.ui.AskDoctorScreens
import me.taltato.askdoctor.ui.popular.PopularFragment

import ru.privino.base.ui.BaseTabContainerFragment

/**
 * Popular questions tab, with its own navigation stack.
 */
class PopularTabFragment : BaseTabContainerFragment<AskDoctorScreens.PopularScreen, PopularFragment>() {
    override fun getRootScreen() = AskDoctorScreens.PopularScreen()
}
