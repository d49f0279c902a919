/*
 * Lists PopularFragment's presenter fields for the Moxy library: one field named "presenter", of
 * LOCAL type with a null tag, of class PopularPresenter. providePresenter makes a new
 * PopularPresenter when Moxy needs an instance, and bind assigns it to the fragment's lateinit
 * field, so reading presenter before binding throws.
 */
package me.taltato.askdoctor.ui.popular

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import me.taltato.askdoctor.mvp.popular.PopularPresenter

class `PopularFragment$$PresentersBinder`: PresenterBinder<PopularFragment>(){
    override fun getPresenterFields(): MutableList<PresenterField<PopularFragment>> {
        var list = mutableListOf<PresenterField<PopularFragment>>()
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder: PresenterField<PopularFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        PopularPresenter::class.java){

        override fun bind(target: PopularFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as PopularPresenter
        }

        override fun providePresenter(delegateTag: PopularFragment?): MvpPresenter<*> {
            return PopularPresenter()
        }
    }
}
