/*
 * An empty view-state proxy: the email-entry view declares no methods, so nothing is recorded.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileEnterEmailFragmentView$$State`
    : MvpViewState<ProfileEnterEmailFragmentView>(), ProfileEnterEmailFragmentView
