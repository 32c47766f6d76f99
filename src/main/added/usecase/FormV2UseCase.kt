package usecase

/**
 * One call of the forms V2 service: a form's id and one value (the answers, an e-mail address, a
 * code) in, the service's answer out as a SuccessResult or a FailureResult.
 */
class FormV2UseCase(private val call: suspend (formId: String, value: Any?) -> Any?) {
    suspend operator fun invoke(formId: String, value: Any? = null): Any? = call(formId, value)
}
