package formsdata

import java.io.IOException
import results.FailureResult
import results.SuccessResult
import retrofit2.HttpException
import usecase.FormV2UseCase

/** The forms V2 calls of the details screen and its e-mail step; each answers a SuccessResult or a FailureResult. */
object FormV2Calls {
    /** The form with its questions. */
    @JvmStatic
    fun elements(api: () -> FormsV2Api) = FormV2UseCase { formId, _ -> result { api().getForm(formId) } }

    /** Sends the answers (a FormV2AnswersDTO); a refusal answers its HTTP code. */
    @JvmStatic
    fun submit(api: () -> FormsV2Api) = FormV2UseCase { formId, answers ->
        result { api().submit(formId, answers as FormV2AnswersDTO).also { if (!it.isSuccessful) throw HttpException(it) } }
    }

    /** Sends a code to the e-mail address given. */
    @JvmStatic
    fun sendEmailCode(api: () -> FormsV2Api) = FormV2UseCase { formId, email ->
        result { api().sendEmailCode(formId, EmailCodeRequest(email = email as String)).also { if (!it.isSuccessful) throw HttpException(it) } }
    }

    /** Checks a code typed by the user; the answer holds an EmailOtpValidation. */
    @JvmStatic
    fun checkEmailCode(api: () -> FormsV2Api) = FormV2UseCase { formId, code -> result { api().checkEmailCode(formId, EmailCodeRequest(code = code as String)) } }

    private inline fun result(call: () -> Any): Any = try {
        SuccessResult(call())
    } catch (e: HttpException) {
        FailureResult(e.code(), Unit, e.message())
    } catch (e: IOException) {
        FailureResult(0, Unit, e.message)
    }
}
