/*
 * Tells Moxy how to fill MyQuestionsFragment's presenter field. getPresenterFields reports one
 * field description. Its providePresenter creates a MyQuestionsPresenter, and its bind casts the
 * presenter Moxy hands back and assigns it to the fragment.
 */
package me.taltato.askdoctor.ui.myquestions

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import me.taltato.askdoctor.mvp.myquestions.MyQuestionsPresenter

class `MyQuestionsFragment$$PresentersBinder` : PresenterBinder<MyQuestionsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MyQuestionsFragment>> {
        val presenterFields = ArrayList<PresenterField<MyQuestionsFragment>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * Describes the field named "presenter" with LOCAL type, a null tag and class
     * MyQuestionsPresenter, matching the lateinit field that bind writes.
     */
    inner class presenterBinder: PresenterField<MyQuestionsFragment>("presenter", PresenterType.LOCAL, null,
            MyQuestionsPresenter::class.java) {

        override fun bind(target: MyQuestionsFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies any other presenter type.
            target.presenter = presenter as MyQuestionsPresenter
        }

        override fun providePresenter(delegateTarget: MyQuestionsFragment): MvpPresenter<*> = MyQuestionsPresenter()
    }

}
