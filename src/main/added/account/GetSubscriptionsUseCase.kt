package account

import app.auth.model.SubscriptionSettings
import app.auth.model.Subscriptions
import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import kotlinx.coroutines.CancellationException
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/**
 * The signed-in user's subscriptions: the school's feature flags from the user's profile
 * (GET api/v1/me/profile). Nothing (EmptyResult) without a session or on a failed call.
 */
class GetSubscriptionsUseCase(private val authApi: () -> AuthApi) {
    suspend operator fun invoke(): ResultWrapper<Subscriptions> = try {
        val response = authApi().getProfile()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            SuccessResult(Subscriptions(SubscriptionSettings(body.flags.orEmpty())))
        } else {
            EmptyResult()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        EmptyResult()
    }
}
