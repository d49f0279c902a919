package me.taltato.askdoctor.mvp.question

import io.reactivex.functions.Consumer

import ru.privino.profile.data.models.SuccessBoolean

/**
 * Accepts a SuccessBoolean result and ignores it.
 */
internal object QuestionPresenterShowQuestion5 : Consumer<SuccessBoolean> {
    @Throws(Exception::class)
    override fun accept(sb: SuccessBoolean) {}
}
