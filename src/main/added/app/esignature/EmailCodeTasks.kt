package app.esignature

import app.forms.details.EmailVerificationViewModel
import kotlinx.coroutines.CoroutineScope

/** A code is sent to [email] for signing the form [formId]. */
class RequestEmailCodeTask(
    private val viewModel: EmailVerificationViewModel,
    private val email: String,
    private val formId: String,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.formId = formId
        viewModel.validateEmail(email, formId)
    }
}

/** The typed [code] sent to [email] is checked; the answer is posted to the view model's result. */
class ValidateEmailCodeTask(
    private val viewModel: EmailVerificationViewModel,
    @Suppress("unused") private val email: String,
    private val code: String,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.validateEmailOtpAction(viewModel.formId, code)
    }
}
