package app.auth.login

import account.AccountUseCase
import account.GetSubscriptionsUseCase
import account.ShowTranslationOnboardingUseCase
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

/**
 * Holds the login screen state. Each stream is written only here and exposed read-only. The token
 * and phone login paths both finish through startOperation, which sets loginCompleted.
 */
class LoginViewModel(
    private val application: Application,
    private val analytics: Analytics,
    private val classesRepository: ClassesRepository,
    private val flagManager: FlagManager,
    private val launchMode: Int,
    private val getRoomsUser: GetRoomsUser,
    private val loadDnsUrlsUseCase: LoadDnsUrlsUseCase,
    private val getGuardianWardsListUseCase: GetGuardianWardsListUseCase,
    private val getCurrentWardUseCase: GetCurrentWardUseCase,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val initRoomsFlagsUseCase: GetRoomsUser,
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val resetPasswordUseCase: AccountUseCase,
    private val saveAuthInfoUseCase: AuthInfoUseCase,
    private val getAuthUserUseCase: AuthInfoUseCase,
    private val getRefreshTokenUseCase: AccountUseCase,
    private val resendPhoneAuthorizationCode: AccountUseCase,
    private val saveUserTimeZoneUseCase: SaveUserTimeZoneUseCase,
    private val initNotificationsPreferencesUseCase: AccountUseCase,
    private val recordDeviceUseCase: RecordDeviceUseCase,
    private val setUserLoggedInUseCase: SetUserLoggedInUseCase,
    private val loginWithCredentialsUseCase: LoginWithCredentialsUseCase,
    private val loginWithPhoneUseCase: LoginWithPhoneUseCase,
    private val logoutUserUseCase: LogoutUserUseCase,
    private val getMobileSettingsUseCase: GetRoomsUser,
    private val getRememberedUsernameUseCase: AccountUseCase,
    private val showTranslationOnboardingUseCase: ShowTranslationOnboardingUseCase
) : BaseViewModel() {

    private val mLiveError = MutableLiveData<String>()
    val liveError: LiveData<String> = mLiveError

    private val mLoginCompleted = MutableStateFlow(false)
    val loginCompleted: StateFlow<Boolean> = mLoginCompleted.asStateFlow()

    // Starts as null, so a screen that never ran an operation can be told apart from one whose
    // loading finished with false.
    private val mLoading = MutableLiveData<Boolean?>(null)
    val loading: LiveData<Boolean?> = mLoading

    private val mEvents = MutableSharedFlow<Unit>()
    val events: SharedFlow<Unit> = mEvents.asSharedFlow()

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
    val rememberMe: StateFlow<Boolean> = mRememberMe

    // Passed along with the tokens in storeAuthTokens, so it must be set before that call. It
    // defaults to TOKEN.
    var authType = AuthType.TOKEN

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
    }

    fun showLoading() {
        // LiveData notifies on every set, even with an equal value. The guard keeps observers from
        // getting a repeated true.
        if(mLoading.value != true) mLoading.value = true
    }

    private fun clearLoading() {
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
    private fun startOperation() {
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
                { startOperation() },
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
                    startOperation()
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

    companion object {
        val restrictedCodes = listOf(3441, 3483, 4090)
        val allowedCodes = listOf(4806)
    }
}
