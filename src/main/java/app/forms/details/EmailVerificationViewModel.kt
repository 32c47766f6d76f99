package app.forms.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import extensions.isSuccess
import app.media.BaseViewModel
import ui.AnyUiText as UiText
import results.SuccessResult

class EmailVerificationViewModel(
    val sendEmailVerificationForFormV2UseCase: FormV2UseCase,
    val validateEmailOTPCodeUseCase: FormV2UseCase
) : BaseViewModel() {

    val mutableResult = MutableLiveData<UiText>()
    /**
     * result is the same object as mutableResult, not a read-only copy.
     */
    val result: MutableLiveData<UiText> = mutableResult

    /** The form whose e-mail step this is (the screen's formUniqueId argument). */
    var formId = ""

    /** A code that could not be sent or checked, or a wrong one: the screen shows it. */
    val errorMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)

    fun sendOtp(email: String) {
        viewModelScope.launch {
            if (!sendEmailVerificationForFormV2UseCase(formId, email).isSuccess()) errorMessage.emit("The code could not be sent")
        }
    }

    /** The last code checked: the code fields report the same whole code more than once. */
    private var checkedCode = ""

    /** Checks the typed code: a right one is posted to [result]; a wrong one is said and the screen stays. */
    fun validateOtp(otp: String, email: String) {
        if (otp == checkedCode) return
        checkedCode = otp
        viewModelScope.launch {
            val check = validateEmailOTPCodeUseCase(formId, otp)
            if (!check.isSuccess() && checkedCode == otp) checkedCode = ""
            if (check.isSuccess() && ((check as SuccessResult<*>).data as EmailOtpValidation).isValid) mutableResult.value = UiText(true)
            else errorMessage.emit(if (check.isSuccess()) "The code is not right" else "The code could not be checked")
        }
    }

    suspend fun validateEmail(email: String, formId: String) = sendVerificationEmailAction(formId, email)

    suspend fun sendVerificationEmailAction(formId: String, email: String) {
        // The use case's return value is ignored.
        sendEmailVerificationForFormV2UseCase(formId, email)
    }

    suspend fun validateEmailOtpAction(
        formId: String,
        otp: String
    ) {
        val result = validateEmailOTPCodeUseCase(formId, otp)
        // Any failure posts false, so observers always receive an answer.
        if (!result.isSuccess()) {
            mutableResult.postValue(UiText(false))
            return
        }
        // On success the data is read as EmailOtpValidation, and its isValid value is posted.
        val data = (result as SuccessResult<*>).data as EmailOtpValidation
        mutableResult.postValue(UiText(data.isValid))
    }

}
