package usecases

import app.terms.TermsOfUseDTO
import app.terms.get.TermsOfUseUseCase
import results.ResultWrapper

/** The settings' terms of use: the same page the terms screen after sign-in loads. */
class SettingsUseCase(private val getTermsOfUse: TermsOfUseUseCase) {

    suspend fun execute(): ResultWrapper<TermsOfUseDTO> = getTermsOfUse()
}
