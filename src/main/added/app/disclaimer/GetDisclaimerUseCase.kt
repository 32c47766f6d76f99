package app.disclaimer

import app.branelor.support.DiningDataSourceFactory
import results.DataResult
import kotlin.coroutines.cancellation.CancellationException

/** The current school's dining disclaimer (a SuccessResult of MenuRequestPayload), or an error. */
class GetDisclaimerUseCase(private val menus: DiningDataSourceFactory) {
    suspend operator fun invoke(): DataResult<Any> = try {
        DataResult.Success(menus.api().getDisclaimer(menus.schoolId()))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DataResult.Error(0)
    }
}
