package app.terms.accept

import app.terms.AcceptTermsOfUseRequestDTO
import app.terms.TermsOfUseApi
import kotlinx.coroutines.CancellationException
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/** Tells the server that the signed-in user accepts the terms of use; [EmptyResult] on failure. */
class AcceptTermsOfUseUseCase(private val api: () -> TermsOfUseApi) {

    suspend operator fun invoke(): ResultWrapper<Unit> = try {
        if (api().acceptTermsOfUse(AcceptTermsOfUseRequestDTO(accepted = true)).isSuccessful) SuccessResult(Unit)
        else EmptyResult()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        EmptyResult()
    }
}
