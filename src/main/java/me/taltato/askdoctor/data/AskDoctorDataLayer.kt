/*
 * Keeps ask-doctor state on top of BaseDataLayer: the intro-watched flag in preferences, the Room
 * database, and the reaction to login and logout. On each auth change it rebuilds the API client
 * with the current token, then marks the screens that depend on auth for refresh.
 */
package me.taltato.askdoctor.data

import me.taltato.askdoctor.data.db.AskDoctorDataBase
import me.taltato.askdoctor.data.network.AskDoctorV3APIImpl
import me.taltato.askdoctor.ui.myquestions.MyQuestionsFragment
import me.taltato.askdoctor.ui.newquestion.NewQuestionFragment
import me.taltato.askdoctor.ui.popular.PopularFragment
import me.taltato.askdoctor.ui.question.QuestionFragment

import ru.privino.base.data.BaseDataLayer
import ru.privino.profile.data.ProfileDataLayer
import ru.privino.profile.ui.ProfileEnterFragment

object AskDoctorDataLayer : BaseDataLayer() {

    /**
     * Runs once, on first access to this object (in AskDoctorApp.onCreate through
     * initPreferences). The assignment replaces any listener set earlier.
     */
    init {
        ProfileDataLayer.onAuthListener = object : ProfileDataLayer.OnAuthListener {
            override fun onAuthorized() {
                // The token is null when authData or its refresh token is missing, which is the
                // same as on logout.
                AskDoctorV3APIImpl.setToken(ProfileDataLayer.authData?.refreshToken?.token)
                updateWhenAuth()
            }

            override fun onLogout() {
                AskDoctorV3APIImpl.setToken(null)
                updateWhenAuth()
            }
        }
    }

    fun isIntroWatched(): Boolean {
        // Stays false until setIntroWatched has stored the key.
        return preferences.getBoolean("TUTORIAL_WATCHED", false)
    }



    fun setIntroWatched() {
        preferences.setBoolean("TUTORIAL_WATCHED", true, true)
    }

    /**
     * AskDoctorApp.onCreate assigns this, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db: AskDoctorDataBase

    fun updateWhenAuth() {
        addToNeedUpdate(ProfileEnterFragment::class.java.name)
        addToNeedUpdate(NewQuestionFragment::class.java.name)
        addToNeedUpdate(PopularFragment::class.java.name)
        addToNeedUpdate(MyQuestionsFragment::class.java.name)
        addToNeedUpdate(QuestionFragment::class.java.name)
    }
}
