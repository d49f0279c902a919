/*
 * Drives the sign-in screen: it checks whether a typed email already has an account, then logs in
 * with a password, registers, or signs in through VK, Facebook or Odnoklassniki. Each login or
 * registration that succeeds stores auth data in profileData, pushes the user into
 * profileData.profileUser, sends the OneSignal push token and calls proceedToLogged. Social
 * sign-ins all end in checkSocialParams, which either opens a screen to enter a missing email or
 * calls loginSocial. initSocialNetwork must run before the Facebook and Odnoklassniki login and
 * result methods, because it creates the callback manager and client they use.
 */
package ru.privino.profile.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.arellomobile.mvp.InjectViewState
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.onesignal.OneSignal
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKApi
import com.vk.sdk.api.VKError
import com.vk.sdk.api.VKRequest
import com.vk.sdk.api.VKResponse
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject
import java.util.Arrays
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import ru.privino.base.extensions.isValidEmail
import ru.privino.base.utils.Constants
import ru.privino.base.utils.Installation
import ru.privino.profile.R
import ru.privino.profile.data.ProfileAPIv2Impl
import ru.privino.profile.data.models.ProfileUser
import ru.privino.profile.data.models.SuccessBoolean
import ru.privino.profile.data.models.request.AuthSocialRequest
import ru.privino.profile.data.models.request.EmailChangeRequest
import ru.privino.profile.data.models.request.PasswordChangeRequest
import ru.privino.profile.data.models.request.PushTokenRequest
import ru.privino.profile.data.models.request.RegisterRequest
import ru.privino.profile.data.models.request.UserParamsUpdateRequest
import ru.privino.profile.ui.ProfileScreens
import ru.ok.android.sdk.Odnoklassniki
import ru.ok.android.sdk.OkListener
import ru.ok.android.sdk.util.OkAuthType
import ru.ok.android.sdk.OkRequestMode

@InjectViewState
class SignInPresenter : ProfileMvpFragmentPresenter<SignInFragmentView>() {

    /**
     * Holds the debounced email-check pipeline built in checkEmail. It is rebuilt only when null
     * or disposed, so repeated checkEmail calls feed one pipeline.
     */
    var disposableQuery: Disposable? = null
    /**
     * Each valid email passed to checkEmail is emitted here and goes through the debounce and
     * switchMap in checkEmail.
     */
    val subject = PublishSubject.create<String>()
    /**
     * Height, weight and gender fall back to these values when preferences hold none;
     * currentGender is also what register sends.
     */
    private var currentHeight = 170
    var currentWeight = 70f
    private var currentGender = "MALE"

    /**
     * Stays null when the Facebook app id resource is empty, so isFBAuth then returns false.
     */
    private var facebook: CallbackManager? = null
    private var okAppId: String? = null
    private var okAppKey: String? = null
    private var okRedirectUrl: String? = null
    /**
     * Created by initSocialNetwork only when the OK app id is non-empty; loginOk, logoutOk and
     * getOKUser force-unwrap it.
     */
    private var odnoklassniki: Odnoklassniki? = null

    fun checkEmail(email: String) {
        if (email.isValidEmail()) {
            // A 600 ms debounce with switchMap means only the last email typed before a pause is
            // checked, and a check still in flight is dropped when a newer email arrives. Typing
            // "a", "ab", "abc" within 600 ms sends only "abc".
            if (disposableQuery == null || disposableQuery!!.isDisposed) {
                disposableQuery = subject
                    .doFinally { }
                    .debounce(600, TimeUnit.MILLISECONDS)
                    .switchMap { newEmail ->
                        profileAPI.checkEmail(newEmail)
                    }
                    .subscribe({ result ->
                        viewState.showEmailLoadingIndicator(false)
                        // success true means the email is already taken, so the login form is
                        // shown. Otherwise the register form opens with the stored or current body
                        // data.
                        if (result.success) {
                            viewState.showLogin()
                        } else {
                            // Stored preferences take priority over the current fields. A birthday
                            // never saved comes back as 0, which register treats as missing.
                            val weight = profileData.preferences.getFloat("KEY_WEIGHT", currentWeight)
                            val height = profileData.preferences.getInt("KEY_HEIGHT", currentHeight)
                            val gender = profileData.preferences.getString("KEY_GENDER", currentGender)
                            val birthday = profileData.preferences.getLong("KEY_BIRTHDAY", 0L)
                            viewState.showRegister(height, weight, gender, birthday)
                        }
                    }, { error ->
                        viewState.showEmailLoadingIndicator(false)
                        // An error ends the subscription and leaves disposableQuery disposed, so
                        // the next valid email builds a fresh pipeline.
                        showError(error)
                    })
            }

            // The indicator is switched on before emitting and stays on through the 600 ms
            // debounce until a result or error arrives.
            viewState.showEmailLoadingIndicator(true)
            subject.onNext(email)
        } else {
            viewState.showEmailLoadingIndicator(false)
            // Disposing drops a pending check, so no earlier answer can switch the form after the
            // email became invalid. The next valid email then resubscribes.
            disposableQuery?.dispose()
            viewState.showStart()
        }
    }

    fun register(email: String, password: String, firstName: String, secondName: String, height: Int?, weight: Float?, birthday: Long) {
        // The checks run in order and only the first failing one is reported. A birthday of 0
        // counts as not set.
        when {
            email.trim().isEmpty() -> showError(Exception("Необходимо указать email."))
            password.trim().isEmpty() -> showError(Exception("Необходимо указать пароль."))
            firstName.trim().isEmpty() -> showError(Exception("Необходимо указать имя."))
            secondName.trim().isEmpty() -> showError(Exception("Необходимо указать фамилию."))
            height == null -> showError(Exception("Необходимо указать рост."))
            weight == null -> showError(Exception("Необходимо указать вес."))
            birthday == 0L -> showError(Exception("Необходимо указать дату рождения."))
            else -> {
                compositeDisposable.add(
                    if (profileData.tempRegistration.isEmpty()) {
                        profileAPIV2
                            .register(RegisterRequest(email = email, password = password))
                            .switchMap { authData ->
                                profileData.authData = authData
                                // authData is saved before this call, so profileData keeps the new
                                // session even if the update fails.
                                profileAPIV2.updateUserParams(UserParamsUpdateRequest(
                                    firstName = firstName,
                                    secondName = secondName,
                                    gender = currentGender,
                                    birthday = birthday,
                                    weight = weight,
                                    growth = height
                                ))
                            }
                            .doOnSubscribe { showLoadingIndicator(true) }
                            .doFinally { showLoadingIndicator(false) }
                            .subscribe({
                                // The push token is sent only after both registration and the
                                // params update succeed.
                                sendPushToken()
                                profileData.profileUser.onNext(it)
                                proceedToLogged()
                            }, {
                                showError(it)
                            })
                    } else {
                        profileAPIV2
                            .changeEmail(EmailChangeRequest(
                                Installation().getSha1Hex(profileData.tempRegistration)!! + "@example.com",
                                email,
                                profileData.tempRegistration
                            ))
                            .switchMap { result ->
                                profileAPIV2.changePassword(PasswordChangeRequest(
                                    oldPassword = profileData.tempRegistration,
                                    newPassword = password
                                ))
                            }
                            .switchMap { result ->
                                profileAPIV2.updateUserParams(UserParamsUpdateRequest(
                                    firstName = firstName,
                                    secondName = secondName,
                                    gender = currentGender,
                                    birthday = birthday,
                                    weight = weight,
                                    growth = height
                                ))
                            }
                            .switchMap { profileUser ->
                                sendPushToken()
                                profileData.profileUser.onNext(profileUser)
                                // The login uses the email from the updated profile together with
                                // the new password.
                                profileAPIV2.login(RegisterRequest(email = profileUser.email, password = password))
                            }
                            .doOnSubscribe { showLoadingIndicator(true) }
                            .doFinally { showLoadingIndicator(false) }
                            .subscribe({
                                // In this branch authData is saved only here, after the whole
                                // chain has succeeded.
                                profileData.authData = it
                                proceedToLogged()
                            }, {
                                showError(it)
                            })
                    }
                )
            }
        }
    }

    /**
     * Does nothing unless notifications are permitted and OneSignal has a push token. The result
     * is ignored and only an error reaches showError.
     */
    private fun sendPushToken() {
        val status = OneSignal.getPermissionSubscriptionState()
        if (status.permissionStatus.enabled) {
            if (status.subscriptionStatus.pushToken != null) {
                profileAPIV2.registerPushToken(
                    PushTokenRequest(pushToken = status.subscriptionStatus.pushToken)
                ).subscribe(object : DisposableObserver<SuccessBoolean>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: SuccessBoolean) {
                    }

                    override fun onError(e: Throwable) {
                        showError(e)
                    }
                })
            }
        }
    }

    fun setGender(position: Int) {
        // position indexes Constants.genderList, so a position outside that list throws.
        currentGender = Constants.genderList[position]
    }

    fun setHeight(value: Int) {
        currentHeight = value
    }

    fun setWeight(value: Float) {
        currentWeight = value
    }

    fun login(email: String, password: String) {
        // Added to compositeDisposable, so it ends with the presenter.
        showLoadingIndicator(true)
        compositeDisposable.add(profileAPIV2
            .login(RegisterRequest(email = email, password = password))
            .switchMap { authData ->
                ProfileAPIv2Impl.setToken(authData.refreshToken.token)
                profileData.authData = authData
                profileAPIV2.currentUser()
            }
            .doOnSubscribe { showLoadingIndicator(true) }
            .doFinally { showLoadingIndicator(false) }
            .subscribeWith(object : DisposableObserver<ProfileUser>() {
                // The push token is sent only once the current user has loaded.
                override fun onNext(it: ProfileUser) {
                    sendPushToken()
                    profileData.profileUser.onNext(it)
                    proceedToLogged()
                }

                override fun onError(e: Throwable) {
                    showError(e)
                }

                override fun onComplete() {
                }
            }))
    }

    fun loadAgreementScreen() {
        router.navigateTo(ProfileScreens.ProfileAgreementScreen())
    }

    fun loadRestorePasswordScreen() {
        router.navigateTo(ProfileScreens.ProfilePasswordRestoreScreen())
    }

    private val vkCallback = object : VKCallback<VKAccessToken> {
        override fun onResult(res: VKAccessToken) {
            // The users().get response is not read. The email, id and token all come from
            // VKAccessToken.currentToken() once the request completes.
            VKApi.users().get().executeWithListener(object : VKRequest.VKRequestListener() {
                override fun onComplete(response: VKResponse?) {
                    val email = VKAccessToken.currentToken().email
                    val userId = VKAccessToken.currentToken().userId
                    val token = VKAccessToken.currentToken().accessToken
                    // A null VK email sends the user to the enter-email screen in
                    // checkSocialParams.
                    checkSocialParams(SocialUserParams("VK", token, userId, email))
                }

                override fun onError(error: VKError?) {
                    showError(Throwable(error?.errorMessage))
                }

                override fun attemptFailed(request: VKRequest?, attemptNumber: Int, totalAttempts: Int) {
                }
            })
        }

        // When VK gives no message, a generic "unknown error" text is shown instead.
        override fun onError(error: VKError) {
            if (error.errorMessage != null) {
                showError(Throwable(error.errorMessage))
            } else {
                showError(Throwable("Неизвестная ошибка"))
            }
        }
    }

    fun initSocialNetwork(context: Context) {
        // Facebook
        val faceBookEnabled = context.resources.getString(R.string.facebook_app_id).isNotEmpty()
        if (faceBookEnabled) {
            facebook = CallbackManager.Factory.create()
            // facebookCallback receives the login results that isFBAuth passes to this callback
            // manager.
            LoginManager.getInstance().registerCallback(facebook!!, facebookCallback)
        }
        viewState.enableFb(faceBookEnabled)

        // OK
        okAppId = context.getString(R.string.ok_app_id)
        okAppKey = context.getString(R.string.ok_app_key)
        okRedirectUrl = context.getString(R.string.ok_redirect_url)
        val okEnabled = okAppId!!.isNotEmpty()
        if (okEnabled) {
            odnoklassniki = Odnoklassniki.createInstance(context, okAppId!!, okAppKey!!)
        }
        viewState.enableOk(okEnabled)

        // VK
        val vkAppId = context.resources.getInteger(R.integer.com_vk_sdk_AppId)
        viewState.enableVk(vkAppId != 0)

        if (!okEnabled && vkAppId == 0 && !faceBookEnabled) {
            viewState.showSocialNotAvailable()
        }
    }

    fun loginVk(activity: Activity) {
        VKSdk.login(activity, "email")
    }

    fun logoutVk() {
        VKSdk.logout()
    }

    fun isVKAuth(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // VKSdk.onActivityResult returns true when the result belongs to VK authorization, and
        // then reports it to vkCallback.
        return VKSdk.onActivityResult(requestCode, resultCode, data, vkCallback)
    }

    fun loginFb(activity: Activity) {
        // An existing Facebook token skips the login dialog and fetches the user straight away.
        if (AccessToken.getCurrentAccessToken() != null) {
            getFBUser()
        } else {
            LoginManager.getInstance()
                .logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"))
        }
    }

    fun logoutFb() {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken == null) {
            return
        }

        // The DELETE on /me/permissions/ revokes the app's permissions. The local LoginManager
        // logout runs in the callback after the request finishes.
        val request = GraphRequest(accessToken, "/me/permissions/", null, HttpMethod.DELETE, GraphRequest.Callback {
            LoginManager.getInstance().logOut()
        })
        request.executeAsync()
    }

    private val facebookCallback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            getFBUser()
        }

        // Cancelling the Facebook dialog shows nothing.
        override fun onCancel() {

        }

        override fun onError(exception: FacebookException) {
            showError(exception)
            // The error is both shown to the user and printed to the log.
            exception.printStackTrace()
        }
    }

    private fun getFBUser() {
        val request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken(),
            GraphRequest.GraphJSONObjectCallback { `object`, response ->
                // A failed request gives no object, only the response's error.
                if (`object` == null) {
                    showError(Throwable(response?.error?.errorMessage ?: "Неизвестная ошибка"))
                    return@GraphJSONObjectCallback
                }
                val email = `object`.optString("email").ifEmpty { null }
                // optString gives an empty string when no id is present, and that empty string is
                // passed on as the userId.
                val userId = `object`.optString("id")
                val token = AccessToken.getCurrentAccessToken().token
                checkSocialParams(SocialUserParams("FB", token, userId, email))
            })
        val parameters = Bundle()
        // Only email is requested explicitly. A missing or empty email becomes null, so the user is
        // asked to enter one.
        parameters.putString("fields", "email")
        request.parameters = parameters
        request.executeAsync()
    }

    fun isFBAuth(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when Facebook was not configured, so onActivityResult moves on to OK.
        return facebook?.onActivityResult(requestCode, resultCode, data) ?: false
    }

    fun loginOk(activity: Activity) {
        // Asks for authorization of any type with the VALUABLE_ACCESS and LONG_ACCESS_TOKEN
        // scopes, using the configured redirect URL.
        odnoklassniki!!.requestAuthorization(activity, okRedirectUrl!!, OkAuthType.ANY, "VALUABLE_ACCESS", "LONG_ACCESS_TOKEN")
    }

    fun logoutOk() {
        odnoklassniki!!.clearTokens()
    }

    private fun getOKUser(json: JSONObject) {
        // The users.getCurrentUser request runs on a new thread, and checkSocialParams is posted
        // back to the main looper.
        Thread(Runnable {
            try {
                val response = odnoklassniki!!.request("users.getCurrentUser", null, OkRequestMode.DEFAULT)
                val responseJson = JSONObject(response)
                // The access token comes from the authorization result json, while uid and email
                // come from the user response; email is null when the response has no such key.
                val token = json.getString("access_token")
                val uid = responseJson.getString("uid")
                val email: String?
                if (responseJson.has("email")) {
                    email = responseJson.getString("email")
                } else {
                    email = null
                }

                Handler(Looper.getMainLooper()).post { checkSocialParams(SocialUserParams("OK", token, uid, email)) }
            } catch (e: Exception) {
                // Unlike the success path, this error call runs on the background thread.
                showError(e)
            }
        }).start()
    }

    /**
     * A null email replaces the current screen with the enter-email screen, passing the network,
     * token and userId. Otherwise loginSocial is called, authData is stored, the push token is
     * sent, and the current user is fetched and published.
     */
    fun checkSocialParams(params: SocialUserParams) {
        if (params.email == null) {
            router.replaceScreen(ProfileScreens.ProfileEnterEmailScreen(params.typeSocialNetwork, params.token, params.userId))
        } else {
            compositeDisposable.add(
                profileAPIV2
                    .loginSocial(AuthSocialRequest(
                        snId = params.typeSocialNetwork,
                        snToken = params.token,
                        userId = params.userId,
                        email = params.email!!
                    ))
                    .switchMap { authData ->
                        profileData.authData = authData
                        sendPushToken()
                        profileAPIV2.currentUser()
                    }
                    .doFinally { showLoadingIndicator(false) }
                    .subscribe({
                        profileData.profileUser.onNext(it)
                        proceedToLogged()
                    }, {
                        showError(it)
                    })
            )
        }
    }

    fun isOKAuth(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when OK was not configured. On success the auth json goes to getOKUser.
        return odnoklassniki?.onAuthActivityResult(requestCode, resultCode, data, object : OkListener {
            override fun onSuccess(json: JSONObject) {
                getOKUser(json)
            }

            override fun onError(error: String?) {
                showError(Throwable(error))
            }
        }) ?: false
    }

    /**
     * Each SDK is asked in turn whether the result belongs to it, and the first one that claims it
     * stops the chain. An SDK that was never initialised claims none.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are offered to VK first, then Facebook, then OK.
        if (isVKAuth(requestCode, resultCode, data)) return

        if (isFBAuth(requestCode, resultCode, data)) return

        isOKAuth(requestCode, resultCode, data)
    }

    companion object {
        /**
         * typeSocialNetwork is "VK", "FB" or "OK" as set by the callers above; a null email routes
         * to the enter-email screen.
         */
        class SocialUserParams(val typeSocialNetwork: String, val token: String, val userId: String, var email: String?)
    }
}
