package app.auth.login

import account.AccountUseCase
import account.GetSubscriptionsUseCase
import onboarding.ShowTranslationOnboardingUseCase
import analytics.Analytics
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import authinfo.AuthInfoUseCase
import authmodel.AuthInfo
import authmodel.AuthType
import app.media.BaseViewModel
import classes.ClassesRepository
import com.branelor.auth.login.ui.adapters.CountryCode
import device.RecordDeviceUseCase
import dns.LoadDnsUrlsUseCase
import flags.FlagManager
import guardian.GetGuardianWardsListUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logout.LogoutUserUseCase
import phone.LoginErrorKind
import phone.LoginWithPhoneUseCase
import preferences.SharedPreferencesManager
import result.PhoneLoginResult
import app.animation.core.GetRoomsUser
import session.SetUserLoggedInUseCase
import user.LoginWithCredentialsUseCase
import user.SaveUserTimeZoneUseCase
import app.common.result.handle
import utils.unwrap
import text.hasText
import ward.GetCurrentWardUseCase
import android.webkit.WebView
import androidx.lifecycle.map
import com.branelor.auth.login.ui.LoginOption
import events.Event
import kotlinx.coroutines.Job
import auth.UiState
import results.EmptyResult
import results.FeatureFlag
import results.FailureResult
import rooms.UserProfile
import kotlinx.coroutines.flow.filter
import result.LoginError
import result.Result
import results.ResultWrapper
import app.terms.TermsOfUseStatus
import app.terms.get.TermsOfUseUseCase

/**
 * Holds the login screen state. Each stream is written only here and exposed read-only. The token
 * and phone login paths both finish through startOperation, which sets loginCompleted.
 */
class LoginViewModel(
    private val application: Application,
    val analytics: Analytics,
    val classesRepository: ClassesRepository,
    private val flagManager: FlagManager,
    val launchMode: Int,
    private val getRoomsUser: GetRoomsUser,
    val loadDnsUrlsUseCase: LoadDnsUrlsUseCase,
    private val getGuardianWardsListUseCase: GetGuardianWardsListUseCase,
    private val getCurrentWardUseCase: GetCurrentWardUseCase,
    val sharedPreferencesManager: SharedPreferencesManager,
    val initRoomsFlagsUseCase: GetRoomsUser,
    val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val resetPasswordUseCase: AccountUseCase,
    private val saveAuthInfoUseCase: AuthInfoUseCase,
    val getAuthUserUseCase: AuthInfoUseCase,
    val getRefreshTokenUseCase: AccountUseCase,
    private val resendPhoneAuthorizationCode: AccountUseCase,
    private val saveUserTimeZoneUseCase: SaveUserTimeZoneUseCase,
    private val initNotificationsPreferencesUseCase: AccountUseCase,
    val recordDeviceUseCase: RecordDeviceUseCase,
    private val setUserLoggedInUseCase: SetUserLoggedInUseCase,
    private val loginWithCredentialsUseCase: LoginWithCredentialsUseCase,
    private val loginWithPhoneUseCase: LoginWithPhoneUseCase,
    private val logoutUserUseCase: LogoutUserUseCase,
    val getMobileSettingsUseCase: GetRoomsUser,
    val getRememberedUsernameUseCase: AccountUseCase,
    private val showTranslationOnboardingUseCase: ShowTranslationOnboardingUseCase,
    private val termsOfUseUseCase: TermsOfUseUseCase,
    private val termsOfUseStatus: TermsOfUseStatus
) : BaseViewModel() {

    private val mLiveError = MutableLiveData<String>()
    val liveError: LiveData<String> = mLiveError

    private val mLoginCompleted = MutableStateFlow(false)
    val loginCompleted: StateFlow<Boolean> = mLoginCompleted.asStateFlow()

    // Starts as null, so a screen that never ran an operation can be told apart from one whose
    // loading finished with false.
    private val mLoading = MutableLiveData<Boolean?>(null)
    val loading: MutableLiveData<Boolean?> = mLoading

    private val mEvents = MutableSharedFlow<Any>()
    val events: MutableSharedFlow<Any> = mEvents

    private val mCodeResentTo = MutableLiveData<String>()
    val codeResentTo: LiveData<String> = mCodeResentTo

    private val mPasswordResetSent = MutableLiveData<Boolean>()
    val passwordResetSent: LiveData<Boolean> = mPasswordResetSent

    private val mNavigation = MutableSharedFlow<Unit>()
    val navigation: SharedFlow<Unit> = mNavigation.asSharedFlow()

    private val mError = MutableLiveData<String>()
    val error: LiveData<String> = mError

    private val mPhoneLoginSelected = MutableLiveData(false)
    val phoneLoginSelected: LiveData<Boolean> = mPhoneLoginSelected

    private val mShowTranslationOnboarding = MutableLiveData(false)
    val showTranslationOnboarding: LiveData<Boolean> = mShowTranslationOnboarding

    // Set together with the error text in showError and cleared by hideErrorDialog. It is exposed
    // as LiveData for observers.
    private val mVisibleError = MutableStateFlow(false)
    val visibleError: LiveData<Boolean> = mVisibleError.asLiveData()

    val selectedCountryCode = MutableStateFlow(CountryCode())

    val countryCodes = MutableStateFlow<List<CountryCode>>(emptyList())

    private val mDynamicTextUserName = MutableStateFlow<String?>(null)
    val dynamicTextUserName: StateFlow<String?> = mDynamicTextUserName

    private val mRememberMe = MutableStateFlow(false)
    val rememberMe: MutableStateFlow<Boolean> = mRememberMe

    // Passed along with the tokens in storeAuthTokens, so it must be set before that call. It
    // defaults to TOKEN.
    var authType = AuthType.TOKEN

    /** The provider whose sign-in page was opened last (set by the provider buttons). */
    var authMode: app.auth.model.SocialProvider? = null

    // True only when the stored jwt is non-null and not blank. For example, "" or "  " both give
    // false.
    val isAuthenticated: LiveData<Boolean> = getAuthUserUseCase.getAuthUser()
        .unwrap()
        .map { it.jwt }
        .map { !it.isNullOrBlank() }
        .asLiveData()

    // Separate coroutines, so neither load waits for the other.
    init {
        viewModelScope.launch {
            loadDnsUrlsUseCase()
        }
        viewModelScope.launch {
            getMobileSettingsUseCase()
        }
        // The phone-first flag, and a stored session resumed (LoginInitCoroutine).
        viewModelScope.launch { LoginInitCoroutine(this@LoginViewModel).init(this) }
    }

    /** A stored session was found at the start: the sign-in screen shows it loading while it resumes. */
    fun onRefreshTokenFound() = showLoading()

    fun showLoading() {
        // LiveData notifies on every set, even with an equal value. The guard keeps observers from
        // getting a repeated true.
        if(mLoading.value != true) mLoading.value = true
    }

    fun clearLoading() {
        // Only turns true into false. A null value stays null.
        if(mLoading.value == true) mLoading.value = false
    }

    fun showError(msg: String) {
        mError.value = msg
        mVisibleError.value = true
    }

    fun hideErrorDialog(){
        mVisibleError.value = false
    }

    // Order matters: the device is recorded, then the user is marked logged in, then loading is
    // cleared, and only then is loginCompleted set. Observers of loginCompleted therefore run
    // after those steps.
    fun startOperation() {
        showLoading()
        viewModelScope.launch {
            recordDeviceUseCase()
            setUserLoggedInUseCase()
            clearLoading()
            mLoginCompleted.value = true
        }
    }

    fun showErrorMessage(message: String) {
        // Unlike clearLoading, this writes false unconditionally, so a null value also becomes
        // false.
        mLoading.value = false
        mLiveError.value = message
    }

    fun getStringResource(resourceId: Int): String {
        return application.getString(resourceId)
    }

    fun storeAuthTokens(jwt: String, refreshToken: String) {
        showLoading()
        viewModelScope.launch {
            // AuthInfo takes the refresh token first and the jwt second, which is the reverse of
            // this method's parameter order.
            saveAuthInfoUseCase(AuthInfo(refreshToken, jwt), authType).handle(
                { completeSignIn() },
                { showErrorMessage(getStringResource(R.string.unexpected_error)) }
            )
        }
    }

    // The logout runs in its own coroutine. The message is shown right away, without waiting for
    // the logout to finish.
    private fun logoutWithMessage(text: String) {
        viewModelScope.launch {
            logoutUserUseCase()
        }
        showErrorMessage(text)
        // Shown on the screen's message line as well, as the password sign-in's errors are.
        showError(text)
    }

    fun resendCode() {
        viewModelScope.launch {
            // With no name stored yet, an empty string is sent. codeResentTo then receives exactly
            // the value that was sent.
            val username = mDynamicTextUserName.value ?: ""
            resendPhoneAuthorizationCode(username).handle(
                {
                    clearLoading()
                    mCodeResentTo.value = username
                },
                { showErrorMessage(getStringResource(R.string.unexpected_error)) }
            )
        }
    }

    fun resetPassword(username: String) {
        viewModelScope.launch {
            resetPasswordUseCase(username).handle(
                {
                    clearLoading()
                    mPasswordResetSent.value = true
                },
                { showErrorMessage(getStringResource(R.string.unexpected_error)) }
            )
        }
    }

    fun loginWithPhone(
        username: String? = null,
        password: String? = null
    ) {
        showLoading()
        // A name with text wins; otherwise the last stored name is reused. Storing it lets
        // resendCode and later calls without a username send the same name. For example,
        // loginWithPhone("5551234") followed by loginWithPhone(password = "x") sends "5551234"
        // both times.
        val name = username.takeIf { it.hasText() } ?: mDynamicTextUserName.value.orEmpty()
        mDynamicTextUserName.value = name

        viewModelScope.launch {
            when (
                val res = loginWithPhoneUseCase(
                    name,
                    password
                )
            ) {
                is PhoneLoginResult.Success -> {
                    // The account set-up (wards, flags, profile) runs as after a password sign-in.
                    authType = AuthType.PHONE
                    completeSignIn()
                }
                is PhoneLoginResult.Error -> {
                    when (res.kind) {
                        // HIDDEN shows no message and keeps the session: loading is cleared and
                        // rememberMe is set. Every other kind logs out and shows a message.
                        LoginErrorKind.HIDDEN -> {
                            clearLoading()
                            mRememberMe.value = true
                        }
                        LoginErrorKind.PHONE ->
                            logoutWithMessage(getStringResource(R.string.phone_exists_wrong_user_could_be_logged))
                        LoginErrorKind.ACCOUNT ->
                            logoutWithMessage(getStringResource(R.string.username_not_found))
                        LoginErrorKind.OTHER ->
                            logoutWithMessage(getStringResource(R.string.unexpected_error))
                    }
                }
            }
        }
    }

    // Sign-in screens (LoginFragment, LoginUserPasswordFragment, LoginPhoneFragment) and set-up
    private val mUserId = MutableStateFlow("")
    private val mPassword = MutableStateFlow("")
    private val mUserIdentifier = MutableStateFlow("")
    private val mPhoneNumber = MutableStateFlow("")

    fun emitUserId(value: String) { mUserId.value = value }
    fun emitPassword(value: String) { mPassword.value = value }
    fun emitUserIdentifier(value: String) { mUserIdentifier.value = value }
    fun emitPhoneNumber(value: String) { mPhoneNumber.value = value }

    /** The username of the last password sign-in, or null. */
    suspend fun getRememberedEmail(): String? = ResultWrapper.unwrap(getRememberedUsernameUseCase())

    /**
     * Signs in with what the pages emitted: a phone page's number (emitted as identifier and user
     * id) goes to the phone sign-in, anything else to the password sign-in.
     */
    fun login() {
        val userId = mUserId.value.trim()
        val identifier = mUserIdentifier.value
        if (identifier.isNotEmpty() && identifier == userId) {
            loginWithPhone(withCountryCode(userId))
            return
        }
        val password = mPassword.value
        if (userId.isEmpty() || password.isEmpty()) {
            showError(getStringResource(R.string.login_enter_username_password))
            return
        }
        hideErrorDialog()
        showLoading()
        viewModelScope.launch {
            when (val res = loginWithCredentialsUseCase(userId, password)) {
                is Result.Success -> {
                    authType = AuthType.PASSWORD
                    completeSignIn()
                }
                is Result.Error -> {
                    val message = getStringResource(
                        if (res.error == LoginError.InvalidCredentials) R.string.login_wrong_username_password
                        else R.string.unexpected_error
                    )
                    showErrorMessage(message)
                    showError(message)
                }
            }
        }
    }

    /**
     * A number typed without its country code gets the picked country's (selectedCountryCode) in
     * front, e.g. "555 010 0001" with +1 gives "+15550100001"; a number starting with + is kept.
     */
    fun withCountryCode(number: String): String {
        if (number.isEmpty() || number.startsWith("+")) return number
        val digits = number.filter { it.isDigit() }
        return selectedCountryCode.value.countryCodeNumber + digits
    }

    /** Leaves the sign-in being typed: the entered values and the error are cleared. */
    fun cancelLogin() {
        mUserId.value = ""
        mPassword.value = ""
        mUserIdentifier.value = ""
        hideErrorDialog()
        clearLoading()
        secondaryNavigation.value = false
    }

    /** After the tokens are stored: the account set-up runs, then the session is opened. */
    fun completeSignIn() {
        // Each sign-in's set-up decides afresh (a staff account waits for the staff dialog's answer).
        postLoginFlow = Job()
        languagePrompt.state.value = false
        viewModelScope.launch {
            with(UserSetupCoroutine(this@LoginViewModel)) { invoke() }
            // A user still to choose the app language is signed in too; the language is asked later.
            if (postLoginFlow.isCompleted || languagePrompt.state.value) {
                if (hasTermsToAccept()) awaitTermsAnswer() else startOperation()
            }
        }
    }

    /** True when the signed-in user has not accepted the terms of use yet (a failed check lets them on). */
    private suspend fun hasTermsToAccept(): Boolean =
        ResultWrapper.unwrap(termsOfUseUseCase())?.accepted == false

    /**
     * The terms screen opens (loginSessionUseCase); accepting there opens the session, refusing
     * signs out and leaves the sign-in screen.
     */
    private suspend fun awaitTermsAnswer() {
        termsOfUseStatus.ask()
        clearLoading()
        loginSessionUseCase.emit(Unit)
        if (termsOfUseStatus.awaitAnswer()) startOperation() else logoutUserUseCase()
    }

    val getRoomsUserUseCase: GetRoomsUser get() = getRoomsUser
    val wardRepository: GetCurrentWardUseCase get() = getCurrentWardUseCase
    val featureFlags: FlagManager get() = flagManager

    /** The logout-and-message path under the name the set-up coroutine calls. */
    fun logoutWithMessage(owner: LoginViewModel, text: String) = owner.logoutWithMessage(text)

    /** Completed when the post-sign-in set-up ran to its end (a start destination is set). */
    var postLoginFlow = Job()

    /** One event a staff account signed in: the staff dialog opens. */
    val staffEvents = MutableSharedFlow<Event<Any>>()
    val secondaryEvents: SharedFlow<Event<Any>> = staffEvents

    val isWebLoading = MutableStateFlow(true)
    val isBusy = MutableLiveData<Boolean>()
    val isRefreshing = MutableLiveData<Boolean>()
    val secondaryNavigation = MutableLiveData<Boolean>()
    val navigationTarget = MutableLiveData<Int>()
    val phonePrimaryLogin = MutableStateFlow(false)
    val loginSettings = LoginSettings(phonePrimaryLogin)
    var defaultCountryCode: String = ""
    var countryCodeList: String = ""

    val showLoadingState: LiveData<Boolean> = loading.map { it == true }
    val errorMessageState: LiveData<String> = error
    val errorVisibleState: LiveData<Boolean> = visibleError
    val errorTextState = MutableLiveData<Int>()
    val navigationTargetState: LiveData<Int> = navigationTarget
    val secondaryNavigationState: LiveData<Boolean> = secondaryNavigation
    val isBusyState: LiveData<Boolean> = isBusy
    val isRefreshingState: LiveData<Boolean> = isRefreshing

    /** Emits when the terms of use must be accepted before going on. */
    val loginSessionUseCase = MutableSharedFlow<Unit>()

    /** True once sign-in and its set-up have finished: the sign-in screen leaves for the main one. */
    val isAuthorized: LiveData<Event<Boolean>> = loginCompleted.filter { it }.map { Event(true) }.asLiveData()

    private val mSelectedOption = MutableStateFlow<LoginOption?>(null)
    val selectedOption: StateFlow<LoginOption?> = mSelectedOption

    /** The account kind picked on the sign-in screen; its sign-in panel slides in. */
    fun selectOption(option: LoginOption) {
        mSelectedOption.value = option
        secondaryNavigation.value = true
    }

    fun onLabelOneClick() = hideErrorDialog()

    fun onBackButtonClick() {
        hideErrorDialog()
        secondaryNavigation.value = false
    }

    /** Shows the account-creation page of the auth service in the sign-in web view. */
    fun openCreateAccountPage() {
        createAccountUrl.value =
            sharedPreferencesManager.getString("auth_url", "").trimEnd('/') + "/users/sign_up"
        isWebLoading.value = false
    }

    val createAccountUrl = MutableStateFlow<String?>(null)

    /** The code typed on the code page completes the phone sign-in. */
    fun getLoginAccountDetails(details: String) {
        if (details.isNotBlank()) loginWithPhone(password = details.trim())
    }

    fun onContinueAsStaffUser() {
        // The staff set-up reset the settings: the sign-in's tokens are stored again.
        viewModelScope.launch {
            ResultWrapper.unwrap(getAuthUserUseCase.getAuthUser().first())?.let { saveAuthInfoUseCase(it, authType) }
            startOperation()
        }
    }
    fun onContinueAsOpenUser() = startOperation()
    /**
     * Signing out (the rooms menu's log-out leads to the sign-in screen): the stored session
     * (tokens, signed-in flag, the user's classes) goes and the sign-in screen starts over instead of
     * leaving again for the dashboard of the last sign-in.
     */
    fun logout() {
        mLoginCompleted.value = false
        clearLoading()
        // Nothing of the last sign-in shows again: its error, the code entry, the code sent.
        hideErrorDialog()
        mRememberMe.value = false
        mCodeResentTo.value = null
        viewModelScope.launch { logoutUserUseCase() }
    }

    fun onCancelAsStaffUser() {
        viewModelScope.launch { logoutUserUseCase() }
        clearLoading()
    }

    /** Clears what a provider page left in the web view before it is used again. */
    fun resetSession(view: WebView) {
        viewModelScope.launch { WebDataClearer(this@LoginViewModel, view).clear() }
    }

    // Post-sign-in set-up (UserSetupCoroutine)
    val sessionStore = SessionStore(sharedPreferencesManager)
    val permissionsManager = PermissionsManager(sharedPreferencesManager)
    val pushRegistration = PushRegistration(sharedPreferencesManager)
    val languagePrompt = LanguagePrompt()
    val preferences: SharedPreferencesManager get() = sharedPreferencesManager

    /** A ward whose classes could not be added ends the sign-in with a message. */
    fun handleWardFlowResult(result: FeatureFlag<*>) {
        if (result is FailureResult<*>) logoutWithMessage(getStringResource(R.string.failed_fetch_profile))
    }

    fun handleUserFlowResult(result: FeatureFlag<*>) = handleWardFlowResult(result)

    /** The class screens reload for the signed-in user. */
    suspend fun startSync() = classesRepository.refresh()

    suspend fun loadSettingsUseCase() = getMobileSettingsUseCase()

    /** Keeps the role and name the other screens show. */
    fun applySettings(profile: UserProfile, user: UiState) {
        sharedPreferencesManager.putString("user_role", user.role)
        sharedPreferencesManager.putString("user_name", profile.name)
    }

    fun onSettingsFailed(result: EmptyResult) = Unit

    /** Stores the school's feature flags. */
    suspend fun refreshUseCase() = initRoomsFlagsUseCase()

    /** Signs in with a username and password (the password page's login button). */
    val sessionRepository = LoginSessionRepository(loginWithCredentialsUseCase)

    /** A sign-in was asked for: the last error goes and the screen shows it loading. */
    fun onLoginRequested() {
        hideErrorDialog()
        showLoading()
    }

    /** The sign-in's tokens are stored: the account set-up runs, then the session opens. */
    fun onSessionFetched(session: Unit) {
        authType = AuthType.PASSWORD
        completeSignIn()
    }

    /** The sign-in was refused: the message shows on the screen's message line. */
    fun onSessionFailed(result: EmptyResult) {
        val message = getStringResource(R.string.login_wrong_username_password)
        showErrorMessage(message)
        showError(message)
    }

    companion object {
        val restrictedCodes = listOf(3441, 3483, 4090)
        val allowedCodes = listOf(4806)
    }
}
