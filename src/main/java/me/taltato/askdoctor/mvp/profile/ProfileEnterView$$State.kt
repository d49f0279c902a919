/*
 * Declares no commands, since ProfileEnterView adds no methods.
 */
package me.taltato.askdoctor.mvp.profile

import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileEnterView$$State` : MvpViewState<ProfileEnterView>(), ProfileEnterView
