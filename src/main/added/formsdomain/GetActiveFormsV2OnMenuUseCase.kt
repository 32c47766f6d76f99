package formsdomain

import formsdata.FormsV2Api
import results.FailureResult
import results.FeatureFlag
import results.SuccessResult

/** The sections menu's forms: page [page] of [perPage] of the active forms. */
class GetActiveFormsV2OnMenuUseCase(private val api: () -> FormsV2Api) {
    suspend fun getMenuForms(page: Int, perPage: Int): FeatureFlag<Any?> = try {
        SuccessResult(api().getForms("", page, perPage))
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        FailureResult(0, null, e.message)
    }
}
