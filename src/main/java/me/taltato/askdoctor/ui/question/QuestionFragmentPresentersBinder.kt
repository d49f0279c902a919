/*
 * Connects QuestionFragment's presenter property to the MVP library. One field named "presenter"
 * is declared, of LOCAL type with a null tag, and each providePresenter call makes a new
 * QuestionPresenter. The bound instance is then stored in the fragment's lateinit property.
 */
package me.taltato.askdoctor.ui.question

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

import me.taltato.askdoctor.mvp.question.QuestionPresenter

class `QuestionFragment$$PresentersBinder` : PresenterBinder<QuestionFragment>() {
    inner class presenterBinder : PresenterField<QuestionFragment>("presenter", PresenterType.LOCAL, null, QuestionPresenter::class.java) {
        override fun bind(target: QuestionFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field's providePresenter returns only QuestionPresenter.
            target.presenter = presenter as QuestionPresenter
        }

        override fun providePresenter(delegateTag: QuestionFragment): MvpPresenter<*> {
            return QuestionPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<QuestionFragment>> {
        // Each call builds a new list holding the single presenter field.
        val presenterFields = ArrayList<PresenterField<QuestionFragment>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }
}
