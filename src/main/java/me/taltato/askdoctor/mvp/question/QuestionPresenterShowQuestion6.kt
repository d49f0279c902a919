package me.taltato.askdoctor.mvp.question

import io.reactivex.functions.Consumer

/**
 * Swallows any error, so a failure here reaches neither the view nor a crash.
 */
internal object QuestionPresenterShowQuestion6 : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {}
}
