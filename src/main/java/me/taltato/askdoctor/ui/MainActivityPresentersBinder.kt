/*
 * Tells the MVP library how to fill MainActivity.presenter. getPresenterFields lists one field
 * description; that description creates a MainActivityPresenter when one is needed and assigns it
 * through bind.
 */
package me.taltato.askdoctor.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

import me.taltato.askdoctor.mvp.main.MainActivityPresenter

open class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<MainActivity>> {
        val fieldBinders = ArrayList<PresenterField<MainActivity>>()
        fieldBinders.add(presenterBinder())
        return fieldBinders
    }

    /**
     * The arguments give the field name, the LOCAL type, no tag and the presenter class; the cast
     * in bind throws ClassCastException for any other presenter type.
     */
    open inner class presenterBinder : PresenterField<MainActivity>
    (
            "presenter",
            PresenterType.LOCAL,
            null,
            MainActivityPresenter::class.java
    )
    {

        override fun bind(activity : MainActivity, presenter : MvpPresenter<*>?){
            activity.presenter = presenter as MainActivityPresenter
        }

        override fun providePresenter(activity : MainActivity) : MvpPresenter<*>{
            return MainActivityPresenter()
        }
    }
}
