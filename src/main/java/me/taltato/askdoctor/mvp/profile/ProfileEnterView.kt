/*
 * Marker view for the enter screen; adds nothing to BaseMvpFragmentView.
 */
package me.taltato.askdoctor.mvp.profile

import ru.privino.base.mvp.BaseMvpFragmentView

interface ProfileEnterView : BaseMvpFragmentView
