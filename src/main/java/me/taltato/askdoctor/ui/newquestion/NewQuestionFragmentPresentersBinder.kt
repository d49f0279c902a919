/*
 * Tells the Moxy library which presenter fields NewQuestionFragment has: a single field named
 * "presenter", of LOCAL type with a null tag. Moxy obtains the instance, which providePresenter
 * creates when needed, and hands it to bind, which assigns the fragment's lateinit field.
 */
package me.taltato.askdoctor.ui.newquestion

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import me.taltato.askdoctor.mvp.newquestion.NewQuestionPresenter

class `NewQuestionFragment$$PresentersBinder`:PresenterBinder<NewQuestionFragment>(){
    override fun getPresenterFields(): MutableList<PresenterField<NewQuestionFragment>> {
        var list = mutableListOf<PresenterField<NewQuestionFragment>>()
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder: PresenterField<NewQuestionFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        NewQuestionPresenter::class.java){

        override fun bind(target: NewQuestionFragment, presenter: MvpPresenter<*>?) {
            // The cast holds because providePresenter only ever builds a NewQuestionPresenter.
            target.presenter = presenter as NewQuestionPresenter
        }

        override fun providePresenter(delegateTag: NewQuestionFragment?): MvpPresenter<*> {
            return NewQuestionPresenter()
        }
    }
}
