/*
 * Loads the current ward; on success its id goes into currentWardId, and an error leaves that
 * value unchanged.
 */
package app.velvorio

import result.Result

suspend fun DashboardViewModel.ResultHandler() {
    when (val result = getCurrentWardUseCase()) {
        is Result.Error -> Unit
        is Result.Success -> {
            currentWardId.value = result.data.id
            Result.Success(Unit)
        }
    }
}
