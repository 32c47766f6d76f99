package app.terms.accept

import app.terms.AcceptTermsOfUseRequestDTO
import app.terms.TermsOfUseApi
import app.terms.TermsOfUseStatus
import kotlinx.coroutines.CancellationException
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/** Tells the server that the signed-in user accepts the terms of use; [EmptyResult] on failure. */
class AcceptTermsOfUseUseCase @JvmOverloads constructor(
    private val api: () -> TermsOfUseApi,
    /** Told of the answer, for the sign-in that waits for it. */
    val status: TermsOfUseStatus = TermsOfUseStatus(),
) {

    suspend operator fun invoke(): ResultWrapper<Unit> = try {
        if (api().acceptTermsOfUse(AcceptTermsOfUseRequestDTO(accepted = true)).isSuccessful) {
            status.accepted()
            SuccessResult(Unit)
        }
        else EmptyResult()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        EmptyResult()
    }
}
