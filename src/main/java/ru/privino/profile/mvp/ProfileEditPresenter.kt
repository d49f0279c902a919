/*
 * Keeps an editable copy of the profile fields. The copy is seeded from the shared profile user
 * stream and changed by setters called from the form. Saving validates the copy and posts it as a
 * params update. On success the server's user is pushed back into the shared stream and the screen
 * closes. initUser should run first: until it delivers a user the name is empty, so saving is
 * rejected.
 */
package ru.privino.profile.mvp

import com.arellomobile.mvp.InjectViewState

import io.reactivex.observers.DisposableObserver

import ru.privino.base.utils.Constants
import ru.privino.profile.data.models.ProfileUser
import ru.privino.profile.data.models.request.UserParamsUpdateRequest
import ru.privino.profile.ui.ProfileScreens

/**
 * Presenter для MVP
 */
@InjectViewState
@Suppress("DEPRECATION", "MemberVisibilityCanBePrivate", "UNUSED_PARAMETER", "unused")
class ProfileEditPresenter : ProfileMvpFragmentPresenter<ProfileEditFragmentView>() {

    /**
     * Fields hold the form's current values; the defaults only matter until initUser copies a real
     * user.
     */
    private var currentName: String = ""
    private var currentSecondName: String = ""
    private var currentBirthday: Long = 0
    private var currentHeight: Int = 170
    private var currentWeight: Float = 70F
    private var currentGender: String = "MALE"

    fun initUser() {
        // Each emission of the shared stream shows the user and overwrites every field, including
        // values already typed into the form.
        compositeDisposable.add(profileData.profileUser
                .subscribe({ user ->
                    viewState.showUserInfo(user)
                    currentName = user.name
                    currentSecondName = user.secondName
                    currentBirthday = user.birthday
                    currentHeight = user.growth
                    currentWeight = user.weight
                    currentGender = user.gender
                }, { error ->
                    showError(error)
                }))
    }

    fun saveChanges() {
        // Checks run in order, and the first one that fails shows its message and stops: name,
        // then height, then weight.
        if (currentName.isEmpty()) {
            showError(Exception("Необходимо указать имя."))
            return
        }

        // Unparseable input arrives here as -1 from setHeight, so "abc" and "0" both fail this
        // check.
        if (currentHeight < 1) {
            showError(Exception("Необходимо корректно указать рост"))
            return
        }

        if (currentWeight < 1F) {
            showError(Exception("Необходимо корректно указать вес"))
            return
        }

        // Slots passed as null are not taken from this screen's state.
        val request = UserParamsUpdateRequest(null, currentName, currentSecondName, null,
                currentGender, currentBirthday, currentWeight, currentHeight, null)

        compositeDisposable.add(profileAPIV2.updateUserParams(request)
                .doOnSubscribe {
                    showLoadingIndicator(true)
                }
                .doFinally {
                    showLoadingIndicator(false)
                }
                .subscribeWith(object : DisposableObserver<ProfileUser>() {
                    override fun onNext(data: ProfileUser) {
                        // Publishing the saved user updates every subscriber of the shared stream,
                        // this presenter's initUser subscription included, before the screen is
                        // left.
                        profileData.profileUser.onNext(data)
                        backPressed()
                    }

                    override fun onError(e: Throwable) {
                        showError(e)
                    }

                    override fun onComplete() {}
                }))
    }

    fun setName(value: String) {
        // Trimming turns a whitespace-only name into an empty one, which saveChanges rejects.
        currentName = value.trim()
    }

    fun setSecondName(value: String) {
        currentSecondName = value.trim()
    }

    fun setGender(position: Int) {
        // The position indexes Constants.genderList directly, so it must be within that list's
        // bounds.
        currentGender = Constants.genderList[position]
    }

    fun setBirthday(birthday: Long) {
        currentBirthday = birthday
    }

    fun setHeight(value: String) {
        // parseInt accepts whole numbers only: "170.5" or an empty string becomes -1 and fails
        // validation.
        currentHeight = try {
            Integer.parseInt(value)
        } catch (e: Exception) {
            -1
        }
    }

    fun setWeight(value: String) {
        // toFloat accepts "70.5" but not "70,5", which becomes -1F and fails validation.
        currentWeight = try {
            value.toFloat()
        } catch (e: Exception) {
            -1F
        }
    }

    fun startProfileSettingsScreen() {
        router.navigateTo(ProfileScreens.ProfileSettingsScreen())
    }
}
