/*
 * Tells Moxy how to create and attach the presenter of ProfileSettingsFragment: getPresenterFields
 * reports a single field, whose providePresenter makes the presenter and whose bind writes it into
 * the fragment.
 */
package ru.privino.profile.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.privino.profile.mvp.ProfileSettingsPresenter

// Moxy finds this binder by its generated class name.
class `ProfileSettingsFragment$$PresentersBinder` : PresenterBinder<ProfileSettingsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ProfileSettingsFragment>> {
        val delegators = mutableListOf<PresenterField<ProfileSettingsFragment>>()
        delegators.add(presenterBinder())
        return delegators
    }

    /**
     * Describes the fragment's field by its tag "presenter", LOCAL presenter type, no presenter id
     * and the presenter class.
     */
    inner class presenterBinder : PresenterField<ProfileSettingsFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            ProfileSettingsPresenter::class.java
    ) {
        override fun bind(target: ProfileSettingsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares ProfileSettingsPresenter as its class and
            // providePresenter returns that type.
            target.presenter = presenter as ProfileSettingsPresenter
        }
        override fun providePresenter(delegateTarget: ProfileSettingsFragment): MvpPresenter<*> {
            return ProfileSettingsPresenter()
        }
    }
}
