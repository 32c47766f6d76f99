package app.terms.get

import app.terms.TermsOfUseApi
import app.terms.TermsOfUseDTO
import kotlinx.coroutines.CancellationException
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/** Loads the terms of use; [EmptyResult] when the request fails or has no body. */
class TermsOfUseUseCase(private val api: () -> TermsOfUseApi) {

    suspend operator fun invoke(): ResultWrapper<TermsOfUseDTO> = try {
        val response = api().getTermsOfUse()
        val body = response.body()
        if (response.isSuccessful && body != null) SuccessResult(body) else EmptyResult()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        EmptyResult()
    }
}
