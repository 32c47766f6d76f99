package forms.domain

import formsdata.FormsV2Api
import results.FailureResult
import results.FeatureFlag
import results.SuccessResult

/** The forms page's list: a page of the active forms matching the search text. */
class GetActiveFormsV2OnFormsPageUseCase(private val api: () -> FormsV2Api) {
    suspend fun getFormsPage(search: String, page: Int, perPage: Int): FeatureFlag<Any?> = try {
        SuccessResult(api().getForms(search, page, perPage))
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        FailureResult(0, null, e.message)
    }
}
