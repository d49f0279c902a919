package ru.privino.profile.mvp

import ru.privino.base.mvp.BaseMvpFragmentView

/**
 * Интерфейс для MVP
 */

interface ProfileEnterEmailFragmentView : BaseMvpFragmentView
